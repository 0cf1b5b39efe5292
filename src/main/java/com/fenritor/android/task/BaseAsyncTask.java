/*
 * Wraps Android's AsyncTask so each lifecycle step is forwarded to the AsyncTaskCallback methods
 * with the task id and input parameter. It adds a forced-stop flag that silences later progress
 * and result delivery. A run goes start, then onPreExecute (display progress, then the pre hook),
 * then doInBackground (onDoInBackgroundTask), then onPostExecute (result, then dismiss progress).
 * stop() cancels the underlying AsyncTask, dismisses progress if the task is running and reports
 * onStopBackgroundTask. Completion also sets the forced-stop flag, so a stop after the result only
 * clears isRunning.
 */
package com.fenritor.android.task;

import android.annotation.TargetApi;
import android.os.Build;

import com.fenritor.util.Log;

/**
 * 后台任务线程，一次性子任务，用后即对其进行垃圾回收
 * 
 *        {@link BaseManager} 一次性任务允许用多次的后台任务线程，用{@link BaseManager#postDoInBackgroundTask(int, Object)}
 *        来启动
 */
public abstract class BaseAsyncTask extends
		android.os.AsyncTask<Void, Object, Object> implements AsyncTaskCallback {

	protected String TAG = BaseAsyncTask.class.getSimpleName();
	/**
	 * 强制停止标志位，默认为false，如果设置为true，则在 {@link #onPostExecute(Object)} 不执行
	 */
	private boolean mIsForcedStop = false;

	/**
	 * 是否在运行中的标志位
	 */
	private boolean isRunning = false;
	/**
	 * 当前任务的taskType
	 */
	private int mTaskId = 0;

	/**
	 * 当前任务的参数
	 */
	private Object mInputParameter;

	/**
	 * 判断是否是由用户手动取消的异步后台任务
	 */
	private boolean mIsStoppedByUser;

	public BaseAsyncTask() {
		// TAG is reset here and in start so log lines carry the concrete subclass name instead of
		// BaseAsyncTask.
		TAG = getClass().getSimpleName();
	}

	/**
	 * 不经过线程去启动后台任务
	 */
	public Object startWithoutThread() {
		// Runs all three phases on the calling thread without any executor. The result goes to the
		// callbacks and is also returned.
		onPreExecute();
		Object result = doInBackground();
		onPostExecute(result);
		return result;
	}

	public void start() {
		start(null);
	}

	/**
	 * 启动异步后台任务
	 * 
	 * @param inputParameter
	 *            后台任务的参数
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void start(Object inputParameter) {
		TAG = getClass().getSimpleName();
		mInputParameter = inputParameter;
		isRunning = true;
		// From Honeycomb on, the task runs on the shared thread pool; below that it uses plain
		// execute(). Android lets an AsyncTask instance execute only once, so start cannot be
		// called twice on the same object.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			this.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			this.execute();
		}
	}

	/**
	 * 启动异步后台任务
	 * 
	 * @param taskId
	 *            后台任务的ID
	 * @param inputParameter
	 *            后台任务的参数
	 */
	public void start(int taskId, Object inputParameter) {
		this.mTaskId = taskId;
		this.start(inputParameter);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		isRunning = true;
		onDisplayBackgroundTaskProgress(this, mTaskId, mInputParameter);
		onPreDoInBackgroundTask(this, mTaskId, mInputParameter);
	}

	@Override
	protected final Object doInBackground(Void... params) {
		return onDoInBackgroundTask(this, mTaskId, mInputParameter);
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		super.onProgressUpdate(values);
		// Progress published before a stop can still arrive after it, so the flag drops it here.
		if (mIsForcedStop) {
			Log.d(TAG,"onProgressUpdate-> but this task is forced stop, cancel this update");
		} else {
			onProgressUpdate(this, mTaskId, mInputParameter, values);
		}
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);
		isRunning = false;
		// After stop(), neither the result nor the dismiss callback is delivered, because stop
		// already dismissed progress and reported onStopBackgroundTask.
		if (mIsForcedStop) {
			Log.d(TAG,"onPostExecute-> do in background task is finish. flags: forceStop=" + mIsForcedStop);
			return;
		}
		onBackgroundTaskResult(this, mTaskId, mInputParameter, result);
		onDismissBackgroundTaskProgress(this, mTaskId, mInputParameter);

		// 任务完成后标记为已停止，之后的更新不再分发
		mIsForcedStop = true;
		// Dropping the input here means getInputParameter returns null once the task has finished.
		mInputParameter = null;
	}

	/**
	 * 如果當前async task沒有被強制關閉，則允許在UI線程發布數據
	 * 
	 * @param values
	 */
	public void publishDataOnUiThread(Object... values) {
		if (mIsForcedStop) {
			Log.d(TAG,"publishDataOnUiThread-> this task is forced stop, don't allow publish data on UIthread");
			return;
		}
		publishProgress(values);
	}

	/**
	 * 强制停止，非用户手动取消
	 */
	public void stop() {
		stop(false, true);
	}

	/**
	 * 强制停止正在运行中的后台任务
	 */
	public void stop(boolean stopByUser, boolean mayInterruptIfRunning) {
		mIsStoppedByUser = stopByUser;
		Log.v(TAG,
				"request force stop background task. isRunning = " + isRunning
						+ ", mIsForcedStop=" + mIsForcedStop
						+ ", mIsStoppedByUser=" + mIsStoppedByUser);
		// A task that was already stopped or has finished only clears isRunning;
		// onStopBackgroundTask is not reported a second time.
		if (mIsForcedStop) {
			isRunning = false;
		} else {

			if (isRunning) {
				onDismissBackgroundTaskProgress(this, mTaskId, mInputParameter);
			}

			mIsForcedStop = true;
			// Any exception from cancel is swallowed, so the stop callback below is still
			// reported.
			try {
				this.cancel(mayInterruptIfRunning);
			} catch (Exception e) {
			}
			isRunning = false;
			Log.d(TAG,"onStopBackgroundTask task=" + this + ", taskType="
					+ mTaskId + ", stopbyuser=" + mIsStoppedByUser);
			onStopBackgroundTask(this, mTaskId, mInputParameter,
					mIsStoppedByUser);

			mInputParameter = null;
		}
	}

	/**
	 * 判断当前后台任务是否被强制停止
	 * 
	 * @return
	 */
	public boolean isForcedStop() {
		return mIsForcedStop;
	}

	/**
	 * 判断当前任务是否正在后台运行中
	 * 
	 * @return
	 */
	public boolean isRunning() {
		return isRunning;
	}

	/**
	 * 获取此异步任务的ID
	 * 
	 * @return
	 */
	public int getTaskId() {
		return mTaskId;
	}

	public Object getInputParameter() {
		return mInputParameter;
	}

	public void setInputParameter(Object inputParam) {
		mInputParameter = inputParam;
	}

	/**
	 * 判斷是否是由用戶手動取消的異步後台任務
	 * 
	 * @return
	 */
	public boolean isStopByUser() {
		return mIsStoppedByUser;
	}

	@Override
	public String toString() {
		return "AsyncTask isRunning " + isRunning + ", isStop: "
				+ this.isForcedStop();
	}
}
