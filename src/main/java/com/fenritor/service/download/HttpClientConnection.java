/*
 * Performs an HTTP GET through an Apache HttpClient and exposes the response status, body, length
 * and content type; execute must run first because every getter reads mHttpResponse.
 */
package com.fenritor.service.download;

import android.net.http.AndroidHttpClient;

import com.fenritor.network.util.HttpParam;
import com.fenritor.network.util.HttpParamsList;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpClientConnection implements IHttpConnection {

	protected HttpResponse mHttpResponse;
	protected HttpClient mHttpClient;

	public int getResponseCode() {
		return mHttpResponse.getStatusLine().getStatusCode();
	}

	public InputStream getInputSteam() throws Exception {
		HttpEntity entity = mHttpResponse.getEntity();
		return entity.getContent();
	}

	public long getContentLength() {
		// HttpEntity reports a negative length when the size is unknown.
		return mHttpResponse.getEntity().getContentLength();
	}

	public void execute(String url, HttpParamsList headers) throws Exception {
		// A new client is made on every call; subclasses can swap it through createHttpClient.
		mHttpClient = createHttpClient();

		HttpGet httpGet = getConnectionHttpGet(url, headers);
		mHttpResponse = mHttpClient.execute(httpGet);
	}

	protected HttpClient createHttpClient() {
		return new DefaultHttpClient();
	}

	public void close() {
		// Only an AndroidHttpClient is closed; with the default DefaultHttpClient this just drops
		// the reference.
		if (mHttpClient != null && AndroidHttpClient.class.isInstance(mHttpClient)) {
			((AndroidHttpClient) mHttpClient).close();
		}
		mHttpClient = null;
	}

	protected HttpGet getConnectionHttpGet(final String url, final HttpParamsList headers) {
		HttpGet httpGet = new HttpGet(url);
		if ((headers != null)) {
			for (HttpParam outerParam : headers) {
				httpGet.addHeader(outerParam.getKey(), outerParam.getValue());
			}
		}
		return httpGet;
	}

	public String getContentType() {
		// Requires a Content-Type header in the response.
		return mHttpResponse.getEntity().getContentType().getValue();
	}

	public InputStream getErrorStream() throws Exception {
		// Always null here; the response body comes from getInputSteam whatever the status.
		return null;
	}
}
