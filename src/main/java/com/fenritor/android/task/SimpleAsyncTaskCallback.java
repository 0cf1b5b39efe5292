package com.fenritor.android.task;

/**
 * Supplies both the background work and the result handler for a SimpleAsyncTask; returning null
 * reports failure.
 */
public interface SimpleAsyncTaskCallback<I, R> extends IAsyncTaskResult<R> {

	/**
	 * 在后台线程中运行，运行完毕后的结果会在{@link IAsyncTaskResult#onBackgroundTaskResult(BaseAsyncTask, boolean, Object, Exception)}中返回
	 * 
	 * @return
	 */
	R onDoInBackgroundTask(SimpleAsyncTask<I, R> task, I input);
}
