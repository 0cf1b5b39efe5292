/*
 * Adapts AsyncTask to a typed callback. execute stores the callback and starts the task with the
 * input. The background step calls the callback's onDoInBackgroundTask when the callback is a
 * SimpleAsyncTaskCallback, and the raw result is split into a success flag, a value and an
 * exception for IAsyncTaskResult.
 */
package com.fenritor.android.task;

import com.fenritor.util.Log;

/**
 * 简化版本的异步任务
 * 
 * @param <I>
 *            后台任务接收到的自定义参数
 * @param <R>
 *            回调的返回值
 */
public class SimpleAsyncTask<I, R> extends AsyncTask implements
		IAsyncTaskResult<R> {

	protected IAsyncTaskResult<R> mCallback;
	

	public SimpleAsyncTask<I, R> execute(IAsyncTaskResult<R> callback) {

		return execute(null, callback);
	}

	public SimpleAsyncTask<I, R> execute(I input, IAsyncTaskResult<R> callback) {

		mCallback = callback;
		this.start(input);
		return this;
	}

	public SimpleAsyncTask<I, R> execute(I input,
			SimpleAsyncTaskCallback<I, R> callback) {

		mCallback = callback;
		this.start(input);
		return this;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object onDoInBackgroundTask(BaseAsyncTask task, int taskType,
			Object inputParameter) {

		Object o;
		// Exceptions are returned as the result instead of being thrown, so onBackgroundTaskResult
		// can hand them to the callback.
		try {
			o = onDoInBackgroundTask((I) inputParameter);
		} catch (Exception e) {
			o = e;
			Log.printStackTrace(e);
		}
		return o;
	}

	@SuppressWarnings("unchecked")
	protected R onDoInBackgroundTask(I input) {

		// With a plain IAsyncTaskResult callback nothing runs in the background and the result is
		// null, unless a subclass overrides this method.
		return (mCallback != null && mCallback instanceof SimpleAsyncTaskCallback) ? ((SimpleAsyncTaskCallback<I, R>) mCallback)
				.onDoInBackgroundTask(this, input) : null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onBackgroundTaskResult(BaseAsyncTask task, int taskType,
			Object inputParameter, Object result) {
		R r = null;
		Exception ex = null;

		// A null result counts as failure with a null exception, so success is false both when the
		// work throws and when it returns null.
		if (result == null || Exception.class.isInstance(result)) {

			ex = (Exception) result;
		} else {

			r = (R) result;
		}
		onBackgroundTaskResult(this, r != null, r, ex);
	}

	@Override
	public void onBackgroundTaskResult(BaseAsyncTask task, boolean success,
			R result, Exception ex) {

		if (mCallback != null) {

			mCallback.onBackgroundTaskResult(this, success, result, ex);
		}
	}

	/**
	 * 直接启动一个简单异步任务
	 * 
	 * @param input
	 * @param callback
	 * @return
	 */
	public static SimpleAsyncTask<Object, Object> executeQuick(Object input, SimpleAsyncTaskCallback<Object, Object> callback) {
	
		SimpleAsyncTask<Object, Object> task = new SimpleAsyncTask<Object, Object>();		
		task.execute(input, callback);
		return task;
	}
}
