/*
 * Runs keyed background tasks for a Context. postDoInBackgroundTask stops any task already under
 * the same id, builds a fresh BaseAsyncTask through onCreateBackgroundTask, stores it in a
 * Hashtable and starts it. The created task forwards every callback to this manager's own methods,
 * so subclasses override those instead of writing task classes. destroy and reset both stop every
 * stored task; destroy also runs onDestroy and marks the manager destroyed, while reset clears
 * that mark.
 */
package com.fenritor.android.task;

import android.app.Activity;
import android.content.Context;

import java.util.Collection;
import java.util.Hashtable;

/**
 * 基础任务管理器，管理调度所有子任务，实现进度条的更新及调度
 * 
 */
public abstract class BaseManager implements AsyncTaskCallback {

	protected Context mContext;

	/**
	 * 判斷管理器是否已經廢棄
	 */
	private boolean mIsDestroyed = false;

	/**
	 * 可重複使用的{@link BaseAsyncTask#getTaskId()} 和 {@link BaseAsyncTask} 锁定表
	 */
	private Hashtable<Integer, BaseAsyncTask> mMultiTaskMap = null;

	/**
	 * 创建任务管理器
	 */
	public BaseManager(Context context) {
		mContext = context;
	}

	/**
	 * 销毁调度器，强制停止所有后台任务
	 */
	public final void destroy() {

		stopAllBackgroundTasks();
		onDestroy();
		mIsDestroyed = true;
	}

	public final void activityStart(Activity activity) {

		onActivityStart(activity);
	}

	public final void activityResumed(Activity activity) {

		onActivityResumed(activity);
	}

	public final void activityPaused(Activity activity) {

		onActivityPaused(activity);
	}

	public final void activityStopped(Activity activity) {

		onActivityStopped(activity);
	}

	/**
	 * 你可以在此函数中执行一些操作
	 * 
	 * @param activity
	 */
	protected void onActivityStart(Activity activity) {
	}

	/**
	 * 你可以在此函数中执行一些操作
	 * 
	 * @param activity
	 */
	protected void onActivityResumed(Activity activity) {
	}

	/**
	 * 你可以在此函数中执行一些操作
	 * 
	 * @param activity
	 */
	protected void onActivityPaused(Activity activity) {
	}

	/**
	 * 你可以在此函数中执行一些操作
	 * 
	 * @param activity
	 */
	protected void onActivityStopped(Activity activity) {
	}

	protected abstract void onDestroy();

	// ================ BACKGROUND TASKS ===================

	/**
	 * 创建一个后台任务
	 */
	protected BaseAsyncTask onCreateBackgroundTask() {
		// A new task is built for each run because an Android AsyncTask executes only once. The
		// inner callbacks name BaseManager.this explicitly because the task's own methods have the
		// same signatures.
		BaseAsyncTask task = new BaseAsyncTask() {

			@Override
			public void onPreDoInBackgroundTask(BaseAsyncTask task,
					int taskType, Object inputParameter) {

				BaseManager.this.onPreDoInBackgroundTask(task, taskType,
						inputParameter);
			}

			@Override
			public Object onDoInBackgroundTask(BaseAsyncTask task, int taskType,
					Object inputParameter) {
				return BaseManager.this.onDoInBackgroundTask(task, taskType,
						inputParameter);
			}

			@Override
			public void onBackgroundTaskResult(BaseAsyncTask task,
					int taskType, Object inputParameter, Object result) {

				// The entry is removed before delivery, so inside the result callback
				// getBackgroundTask returns null and isRunningBackgroundTask returns false for
				// this id.
				if (mMultiTaskMap != null)
					mMultiTaskMap.remove(Integer.valueOf(taskType));
				BaseManager.this.onBackgroundTaskResult(task, taskType,
						inputParameter, result);
			}

			@Override
			public void onDisplayBackgroundTaskProgress(BaseAsyncTask task,
					int taskType, Object inputParameter) {
				BaseManager.this.onDisplayBackgroundTaskProgress(task, taskType,
						inputParameter);
			}

			@Override
			public void onDismissBackgroundTaskProgress(BaseAsyncTask task,
					int taskType, Object inputParameter) {
				BaseManager.this.onDismissBackgroundTaskProgress(task, taskType,
						inputParameter);
			}

			@Override
			public void onProgressUpdate(BaseAsyncTask task, int taskType,
					Object inputParameter, Object... values) {
				BaseManager.this.onProgressUpdate(task, taskType, inputParameter,
						values);
			}

			@Override
			public void onStopBackgroundTask(BaseAsyncTask task, int taskType,
					Object inputParameter, boolean isCancelByUser) {

				BaseManager.this.onStopBackgroundTask(task, taskType,
						inputParameter, isCancelByUser);
			}
		};

		return task;
	}

	/**
	 * 可重複使用的申請后台任务，如果有相同的任務在運行中會自動停止舊的任務
	 * 
	 * @param taskId
	 *            自定義的任務ID
	 * @see {@link BaseManager#onPreDoInBackgroundTask(BaseAsyncTask, int, Object)}
	 */
	public void postDoInBackgroundTask(int taskId, Object inputValue) {
		// Stopping first, with stopByUser false, keeps at most one tracked task per id. For
		// example, posting id 3 twice reports onStopBackgroundTask for the first run, and only the
		// second run can deliver a result.
		stopDoInBackgroundTask(taskId);
		if (mMultiTaskMap == null) {
			mMultiTaskMap = new Hashtable<Integer, BaseAsyncTask>();
		}
		BaseAsyncTask task = onCreateBackgroundTask();
		mMultiTaskMap.put(taskId, task);
		// The task is stored before start, so its id is already in the table when the onPreExecute
		// callbacks run.
		task.start(taskId, inputValue);
	}

	/**
	 * 某一可重複使用的任務是否在運行
	 * 
	 * @param taskId
	 * @return
	 */
	public boolean isRunningBackgroundTask(int taskId) {
		BaseAsyncTask mTask = getBackgroundTask(taskId);
		return (mTask != null) ? mTask.isRunning() : false;
	}
	
	/**
	 * 停止某一可重复使用的任务
	 * 
	 * @param taskId
	 *            任務ID
	 */
	public void stopDoInBackgroundTask(int taskId) {
		stopDoInBackgroundTask(taskId, false);
	}

	/**
	 * 停止某一可重複使用的任務
	 * 
	 * @param taskId
	 *            任務ID
	 */
	public void stopDoInBackgroundTask(int taskId, boolean stopByUser) {

		if (mMultiTaskMap != null) {
			// The entry is removed before the task is stopped, so the id is already free while the
			// stop callbacks run.
			BaseAsyncTask task = mMultiTaskMap.remove(Integer.valueOf(taskId));
			if (task != null) {
				task.stop(stopByUser, true);
			}
		}
	}
	

	public BaseAsyncTask getBackgroundTask(int taskId) {
		return mMultiTaskMap == null ? null : mMultiTaskMap.get(Integer
				.valueOf(taskId));
	}

	/**
	 * 停止所有任務
	 * 
	 */
	public void stopAllBackgroundTasks() {
		// Each task is stopped with stop(), so each one is reported as not stopped by the user.
		// The table is cleared only after the loop, because removing entries while iterating the
		// live values view would break the iteration.
		if (mMultiTaskMap != null) {
			Collection<BaseAsyncTask> values = mMultiTaskMap.values();
			for (BaseAsyncTask baseAsyncTask : values) {
				baseAsyncTask.stop();
			}
			mMultiTaskMap.clear();
		}
	}

	// =============ASYNC TASK callback =============================

	public void onPreDoInBackgroundTask(BaseAsyncTask task, int taskType,
			Object inputParameter) {
	}

	/**
	 * Called on the background thread by the created task; its return value is passed to
	 * onBackgroundTaskResult.
	 */
	public Object onDoInBackgroundTask(BaseAsyncTask task, int taskType,
			Object inputParameter) {
		return null;
	}

	public void onBackgroundTaskResult(BaseAsyncTask task, int taskType,
			Object inputParameter, Object result) {
	}

	public void onStopBackgroundTask(BaseAsyncTask task, int taskType,
			Object inputParameter, boolean isCancelByUser) {
	}

	public void onDisplayBackgroundTaskProgress(BaseAsyncTask task,
			int taskType, Object inputParameter) {
	}

	public void onDismissBackgroundTaskProgress(BaseAsyncTask task,
			int taskType, Object inputParameter) {
	}

	public void onProgressUpdate(BaseAsyncTask task, int taskType,
			Object inputParameter, Object... values) {
	}

	// =============GETTER AND SETTER =================

	public boolean isDestroyed() {
		return mIsDestroyed;
	}

	/**
	 * 重置管理器，停止所有任務
	 */
	public void reset() {
		stopAllBackgroundTasks();
		// Unlike destroy, reset does not call onDestroy and leaves the manager usable.
		mIsDestroyed = false;
	}
}
