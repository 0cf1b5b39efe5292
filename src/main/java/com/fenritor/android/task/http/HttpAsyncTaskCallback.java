/*
 * Supplies the request method, parameters and headers that HttpAsyncTask reads during its
 * background work, on top of response parsing.
 */
package com.fenritor.android.task.http;

import com.fenritor.network.util.HttpParamsList;

public interface HttpAsyncTaskCallback<R> extends SimpleHttpAsyncTaskCallback<R> {

	/**
	 * 设置http请求方法，GET或POST
	 * 
	 * @return
	 */
	String getRequestMethod();
	/**
	 * 设置http请求的参数
	 * @return
	 */
	HttpParamsList getHttpParams();

	/**
	 * 设置http请求的headers
	 * @return
	 */
	HttpParamsList getHttpHeaders();
	
}
