/*
 * Fetches a URL with GET and delivers the raw response body, unparsed, as the String result.
 */
package com.fenritor.android.task.http;

import com.fenritor.android.task.IAsyncTaskResult;

public class SimpleHttpGetAsyncTask extends HttpGetAsyncTask<String> {

	@Override
	public final HttpAsyncTask<String> execute(String url, SimpleHttpAsyncTaskCallback<String> callback) {
		throw new IllegalArgumentException("Please do not use this method, please use IAsyncTaskResult<String> callback");
	}
	
	@Override
	public String getRequestMethod() {
		return "GET";
	}
	
	@Override
	public String onParseResponse(String response) {
		return response;
	}

	/**
	 * Creates a task, starts it with the URL and callback, and returns it so the caller keeps a
	 * handle to it.
	 */
	public static SimpleHttpGetAsyncTask executeQuick(final String url, final IAsyncTaskResult<String> callback) {
		SimpleHttpGetAsyncTask ret = new SimpleHttpGetAsyncTask();
		ret.execute(url, callback);
		return ret;
	}
}
