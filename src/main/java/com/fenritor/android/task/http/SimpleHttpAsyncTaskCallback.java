package com.fenritor.android.task.http;

import com.fenritor.android.task.IAsyncTaskResult;

/**
 * Minimal callback for GET tasks: it turns the response text into the result type R.
 */
public interface SimpleHttpAsyncTaskCallback<R> extends IAsyncTaskResult<R> {

	/**
	 * 解析http响应字符串
	 * 
	 * @param response http响应字符串
	 * @return 任务执行结果
	 * @throws Exception
	 */
	R onParseResponse(String response) throws Exception;
	
}
