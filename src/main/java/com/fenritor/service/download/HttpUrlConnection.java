/*
 * Adapts HttpURLConnection to IHttpConnection for HttpDownloader. execute must run first, since it
 * builds the GET connection through HttpUtils and every other method reads that connection.
 */
package com.fenritor.service.download;

import com.fenritor.network.util.HttpParamsList;
import com.fenritor.network.util.HttpUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;

public class HttpUrlConnection implements IHttpConnection {
    protected HttpURLConnection mHttpUrlConn;

    @Override
    public int getResponseCode() throws Exception {
        return mHttpUrlConn.getResponseCode();
    }

    @Override
    public InputStream getInputSteam() throws Exception {
        return mHttpUrlConn.getInputStream();
    }

    @Override
    public long getContentLength() {
        // The int from HttpURLConnection widens to long, and it is -1 when no length is known.
        return mHttpUrlConn.getContentLength();
    }

    @Override
    public void execute(String url, HttpParamsList headers) throws Exception {
        mHttpUrlConn = HttpUtils.createHttpGETUrlConnection(url, headers, null);
    }

    @Override
    public void close() {
        // Only drops the reference; HttpDownloader.disconnect closes the body stream separately.
        mHttpUrlConn = null;
    }

    @Override
    public String getContentType() {
        return mHttpUrlConn.getContentType();
    }

    @Override
    public InputStream getErrorStream() throws Exception {
        return mHttpUrlConn.getErrorStream();
    }
}
