/*
 * Gives BaseAsyncTask an empty body for every callback, so a subclass overrides only the hooks it
 * needs. onDoInBackgroundTask returns null unless it is overridden.
 */
package com.fenritor.android.task;

public class AsyncTask extends BaseAsyncTask {

	@Override
	public void onPreDoInBackgroundTask(BaseAsyncTask task, int taskType,
			Object inputParameter) {

	}

	@Override
	public Object onDoInBackgroundTask(BaseAsyncTask task, int taskType,
			Object inputParameter) {
		// A null result still reaches onPostExecute, which passes it to onBackgroundTaskResult
		// unless the task was stopped.
		return null;
	}

	@Override
	public void onBackgroundTaskResult(BaseAsyncTask task, int taskType,
			Object inputParameter, Object result) {

	}

	@Override
	public void onProgressUpdate(BaseAsyncTask task, int taskType,
			Object inputParameter, Object... values) {

	}

	@Override
	public void onStopBackgroundTask(BaseAsyncTask task, int taskType,
			Object inputParameter, boolean isCancelByUser) {
	}

	@Override
	public void onDisplayBackgroundTaskProgress(BaseAsyncTask task,
			int taskType, Object inputParameter) {
	}

	@Override
	public void onDismissBackgroundTaskProgress(BaseAsyncTask task,
			int taskType, Object inputParameter) {
	}

}
