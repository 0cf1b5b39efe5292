/*
 * Runs one HTTP request as an asynchronous task that the caller's callback drives. execute stores
 * the callback and starts the task with the URL. The background step asks the callback for the
 * method, headers and parameters, opens the connection, reads the body as a string and hands it to
 * the callback for parsing. Any exception in that chain becomes the task result instead of
 * propagating, and the result step reports it as a success or a failure.
 */
package com.fenritor.android.task.http;

import com.fenritor.android.task.BaseAsyncTask;
import com.fenritor.android.task.SimpleAsyncTask;
import com.fenritor.android.task.SimpleAsyncTaskCallback;
import com.fenritor.network.util.HttpParamsList;
import com.fenritor.network.util.HttpUtils;
import com.fenritor.network.util.IOUtil;
import com.fenritor.util.Log;

import java.net.HttpURLConnection;

/**
 * http异步任务基类，主要作用是：<br>
 * 1. 创建http请求<p>
 * 2. 解析http响应结果<p>
 * 3. 把执行结果传递给回调方法<p>
 * 
 * 如果是简单的数据请求任务，可直接使用{@link SimpleHttpGetAsyncTask#executeQuick}
 * 
 * @param <R> 任务执行结果类型
 */
public class HttpAsyncTask<R> extends SimpleAsyncTask<String, R> implements HttpAsyncTaskCallback<R> {
	
	/**
	 * Blocks the inherited entry point with an IllegalArgumentException, so a task starts only
	 * through execute(url, HttpAsyncTaskCallback).
	 */
	@Override
	public SimpleAsyncTask<String, R> execute(String inputParameter, SimpleAsyncTaskCallback<String, R> callback) {
		throw new IllegalArgumentException("Please do not use this method");
	}
	
	/**
	 * 执行http请求
	 * 
	 * @param url
	 * @param callback
	 * @return
	 */
	public HttpAsyncTask<R> execute(String url, HttpAsyncTaskCallback<R> callback) {
		// The callback is stored before start(url), since the background work reads it.
		mCallback = callback;
		start(url);
		return this;
	}
	
	@Override
	public Object onDoInBackgroundTask(final BaseAsyncTask task, final int taskType, final Object inputParameter) {
		Object ret = null;
		try {
			String requestUrl = getRequestUrl();
			String requestMethod = getRequestMethod();
			HttpURLConnection conn = getConnection(requestUrl, requestMethod);
			String response = getResponse(conn);
			ret = onParseResponse(response);
		} catch (Exception e) {
			Log.printStackTrace(e);
			// The exception is returned as the result so that onBackgroundTaskResult can report it
			// as a failure.
			ret = e;
		}
		return ret;
	}
	
	protected String getRequestUrl() {
		return (String)getInputParameter();
	}
	
	protected HttpURLConnection getConnection(String requestUrl, String requestMethod) {
		HttpURLConnection ret = null;
		// Only the exact string POST selects POST; null, GET or any other value, including
		// lowercase post, falls back to GET.
		if (requestMethod != null && requestMethod.equals("POST")) {
			ret = HttpUtils.createHttpPOSTUrlConnection(requestUrl, getHttpHeaders(), getHttpParams());
		} else {
			ret = HttpUtils.createHttpGETUrlConnection(requestUrl, getHttpHeaders(), getHttpParams());
		}
		return ret;
	}
	
	protected String getResponse(HttpURLConnection conn) throws Exception {
		return IOUtil.readStringWithLine(conn.getInputStream(), true); 
	}

	@Override
	public void onBackgroundTaskResult(final BaseAsyncTask task, final int taskType, final Object inputParameter, final Object result) {
		// A null result, for example when the callback is not an HttpAsyncTaskCallback and parsing
		// yields null, is reported as a failure with a null exception.
		if (result == null || Exception.class.isInstance(result)) {
			onBackgroundTaskResult(this, false, null, (Exception)result);
		} else {
			onBackgroundTaskResult(this, true, (R)result, null);
		}
	}

	@Override
	public String getRequestMethod() {
		// Returns null when no HTTP callback is set, which getConnection treats as GET.
		return (mCallback != null && mCallback instanceof HttpAsyncTaskCallback) ? ((HttpAsyncTaskCallback<R>)mCallback).getRequestMethod() : null;
	}

	@Override
	public HttpParamsList getHttpParams() {
		return (mCallback != null && mCallback instanceof HttpAsyncTaskCallback) ? ((HttpAsyncTaskCallback<R>)mCallback).getHttpParams() : null;
	}

	@Override
	public HttpParamsList getHttpHeaders() {
		return (mCallback != null && mCallback instanceof HttpAsyncTaskCallback) ? ((HttpAsyncTaskCallback<R>)mCallback).getHttpHeaders() : null;
	}

	@Override
	public R onParseResponse(String response) throws Exception {
		return mCallback != null && mCallback instanceof HttpAsyncTaskCallback ? ((HttpAsyncTaskCallback<R>)mCallback).onParseResponse(response) : null;
	}
	
}
