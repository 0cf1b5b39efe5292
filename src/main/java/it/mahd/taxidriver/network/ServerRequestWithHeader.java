/*
 * Posts a parameter string with headers through HttpUtils and parses the reply as a JSON object,
 * returning null when the request fails or the text is not JSON. getJSON runs that same work in an
 * AsyncTask on a fresh instance and blocks the caller until it returns.
 */
package it.mahd.taxidriver.network;

import android.os.AsyncTask;
import android.util.Log;

import com.fenritor.network.util.HttpParamsList;
import com.fenritor.network.util.HttpUtils;
import com.fenritor.util.StreamUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerRequestWithHeader {
	// constructor
	public ServerRequestWithHeader() {
	}
	/**
	 * Each instance has its own fields; each call clears them first.
	 */
	InputStream is = null;
	JSONObject jObj = null;
	String results = "";
	JSONObject jobj;

	/**
	 * This makes a blocking network call, so on Android it must not run on the main thread. If the
	 * read fails, results stays "", parsing "" throws JSONException, and null is returned.
	 */
	public JSONObject getJsonFromUrl(String url, String params, HttpParamsList headers) {
		results = "";
		jObj = null;
		// Making HTTP request
		try {
			HttpURLConnection conn = HttpUtils.createHttpPOSTUrlConnection(url,headers,params);
			conn.setConnectTimeout(1000);
			if (conn.getResponseCode() == 200) {
				results = StreamUtil.slurp(conn.getInputStream());
				Log.d("Auto Image","Capture::Status200 la "+results);
			} else {
				Log.d("Auto Image","Capture::Status"+StreamUtil.slurp(conn.getInputStream()));
			}
		} catch (Exception e) {
			Log.e("Error: ", e.getMessage());
		}

		try {
			// Any text that is not a JSON object leaves jObj null.
			jObj = new JSONObject(results);
		} catch (JSONException e) {
			Log.e("JSON Parser", "Error parsing data " + e.toString());
		}

		// return JSON String
		return jObj;

	}

	/**
	 * The call blocks on get() until the task finishes. On interruption or failure it returns the
	 * jobj value left from this instance's previous call, or null for the first call.
	 */
	public JSONObject getJSON(String url, String params, HttpParamsList headers) {
		Params param = new Params(url, params, headers);
		Request myTask = new Request();
		try {
			jobj = myTask.execute(param).get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		return jobj;
	}

	private class Request extends AsyncTask<Params, String, JSONObject> {
		@Override
		protected JSONObject doInBackground(Params... args) {
			// A separate instance keeps this request's fields apart from those of the object that
			// started the task.
			ServerRequestWithHeader request = new ServerRequestWithHeader();

			return request.getJsonFromUrl(args[0].url, args[0].params, args[0].headers);
		}
	}
	private static class Params {
		String url;
		String params;
		HttpParamsList headers;
		Params(String url, String params, HttpParamsList headers) {
			this.url = url;
			this.params = params;
			this.headers = headers;
		}
	}
}
