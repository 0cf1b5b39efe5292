/*
 * Restricts HttpAsyncTask to GET requests driven by a callback that only parses the response;
 * headers and parameters still come from the callback only when it also implements
 * HttpAsyncTaskCallback.
 */
package com.fenritor.android.task.http;

public class HttpGetAsyncTask<R> extends HttpAsyncTask<R> {

	/**
	 * Final, so subclasses cannot bring back the parent's entry point.
	 */
	@Override
	public final HttpAsyncTask<R> execute(String url, HttpAsyncTaskCallback<R> callback) {
		throw new IllegalArgumentException("please give me [SimpleHttpAsyncTaskCallback] callback");
	}
	
	/**
	 * 执行http请求
	 * 
	 * @param url
	 * @param callback
	 * @return
	 */
	public HttpAsyncTask<R> execute(String url, SimpleHttpAsyncTaskCallback<R> callback) {
		mCallback = callback;
		start(url);
		return this;
	}
	
	@Override
	public String getRequestMethod() {
		return "GET";
	}

	@Override
	public R onParseResponse(String response) throws Exception {
		return mCallback != null && mCallback instanceof SimpleHttpAsyncTaskCallback ? ((SimpleHttpAsyncTaskCallback<R>)mCallback).onParseResponse(response) : null;
	}
	
}
