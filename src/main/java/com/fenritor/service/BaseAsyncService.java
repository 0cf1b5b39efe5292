/*
 * Runs one background AsyncTask per service start and sends its work and its result to two
 * abstract methods, passing the start Intent through as the task input. onStartCommand starts a
 * task unless one is running, a finished task may stop the service, and onDestroy stops the task.
 * Subclasses change both behaviours through the two boolean hooks.
 */
package com.fenritor.service;

import android.app.Service;
import android.content.Intent;

import com.fenritor.android.task.AsyncTask;
import com.fenritor.android.task.BaseAsyncTask;
import com.fenritor.util.Log;

public abstract class BaseAsyncService extends BaseService {
	protected String TAG = getClass().getSimpleName();

	private AsyncTask mTask = null;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (autoStartTaskWhenStartCommand()) {
			checkAndStartAsyncTask(intent);
		}
		// START_STICKY lets the system recreate the service after killing it, and such a restart
		// may hand a null intent to the task.
		return Service.START_STICKY;
	}

	public void checkAndStartAsyncTask(Object inputParameter) {
		Log.d(TAG, "checkAndStartAsyncTask mTask: " + mTask);
		// A new task object is made only when none exists, the last one has ended or it was forced
		// to stop; while one runs, the call and its parameter are ignored.
		if (mTask == null || (!mTask.isRunning()) || mTask.isForcedStop()) {
			mTask = initTask();
			startTask(inputParameter);
		}
	}

	public void startTask(Object inputParameter) {
		if (this.mTask != null) {
			this.mTask.start(inputParameter);
		}
	}

	public void stopTask() {
		stopTask(true);
	}

	public void stopTask(boolean mayInterruptIfRunning) {
		if (this.mTask != null) {
			this.mTask.stop(false, mayInterruptIfRunning);
		}
	}

	protected AsyncTask initTask() {
		return new AsyncServiceTask();
	}

	public boolean isRunningBackgroundTask() {
		return mTask == null ? false : mTask.isRunning();
	}

	public abstract Object onDoInBackgroundTask(BaseAsyncTask task, Intent intent);

	public abstract void onBackgroundTaskResult(BaseAsyncTask task, Intent intent, Object result);

	private class AsyncServiceTask extends AsyncTask {

		@Override
		public Object onDoInBackgroundTask(BaseAsyncTask task, int taskType, Object inputParameter) {
			// inputParameter must be an Intent or null, or the cast throws.
			return BaseAsyncService.this.onDoInBackgroundTask(task, (Intent) inputParameter); 
		}

		@Override
		public void onBackgroundTaskResult(BaseAsyncTask task, int taskType, Object inputParameter, Object result) {
			BaseAsyncService.this.onBackgroundTaskResult(task, (Intent) inputParameter, result);
			if (autoStopSelfWhenFinishTask()) {
				stopSelf();
			}
		}
	}

	protected boolean autoStopSelfWhenFinishTask() {
		return true;
	}

	protected boolean autoStartTaskWhenStartCommand() {
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopTask();
	}
}
