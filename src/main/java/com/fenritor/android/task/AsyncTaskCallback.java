/*
 * Declares the hooks a BaseAsyncTask calls during a run. Each hook receives the task, the task id
 * (passed as taskType) and the task's input parameter.
 */
package com.fenritor.android.task;

public interface AsyncTaskCallback {

	void onPreDoInBackgroundTask(BaseAsyncTask task, int taskType,
			Object inputParameter);

	/**
	 * Runs from doInBackground on the worker thread; the returned object becomes the result handed
	 * to onBackgroundTaskResult.
	 */
	Object onDoInBackgroundTask(BaseAsyncTask task, int taskType,
			Object inputParameter);

	void onBackgroundTaskResult(BaseAsyncTask task, int taskType,
			Object inputParameter, Object result);

	void onStopBackgroundTask(BaseAsyncTask task, int taskType,
			Object inputParameter, boolean isCancelByUser);

	void onDisplayBackgroundTaskProgress(BaseAsyncTask task, int taskType,
			Object inputParameter);

	void onDismissBackgroundTaskProgress(BaseAsyncTask task, int taskType,
			Object inputParameter);

	void onProgressUpdate(BaseAsyncTask task, int taskType,
			Object inputParameter, Object... values);
}
