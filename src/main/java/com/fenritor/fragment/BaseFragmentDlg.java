package com.fenritor.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.fenritor.android.task.AsyncTaskCallback;
import com.fenritor.android.task.BaseAsyncTask;
import com.fenritor.util.DeviceUtil;
import com.fenritor.util.Log;
import com.fenritor.util.RecycleUtils;

import java.util.Collection;
import java.util.Hashtable;

/**
 * A base class for all dialog fragments
 */
public abstract class BaseFragmentDlg extends DialogFragment implements AsyncTaskCallback {
	private static final String KEY_SHOWS_DIALOG = "KEY_SHOWS_DIALOG";
	static final Interpolator DECELERATE_CUBIC = new DecelerateInterpolator(1.5f);
	static final int ANIM_DUR = 500;

	protected abstract View onCreateMainView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	private View mMainView;
	private boolean mDisallowStackTransitionAnimation = false;
	private boolean mIsStopped = false, mIsDestroyed = false;
	private boolean mSetShowsDialog = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(BaseFragmentDlg.this.getClass().getSimpleName(), "onCreate Fragment");
		mIsDestroyed = false;
		if (savedInstanceState != null) {
			// A restored fragment keeps the shows-dialog choice it had before recreation; a fresh
			// one defaults to true.
			mSetShowsDialog = savedInstanceState.getBoolean(KEY_SHOWS_DIALOG, true);
		}
		setShowsDialog(mSetShowsDialog);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is built once and reused across view recreations; it must be detached from its
		// old parent first, or adding it to the new container throws because a view can have only
		// one parent.
		if (mMainView != null) {
			ViewParent parent = mMainView.getParent();
			if (parent != null && parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(mMainView);
			}
			return mMainView;
		}
		Log.i(BaseFragmentDlg.this.getClass().getSimpleName(), "onCreateView container=" + container);
		mMainView = onCreateMainView(inflater, container, savedInstanceState);
		return mMainView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(KEY_SHOWS_DIALOG, mSetShowsDialog);
	}

	@Override
	public void setShowsDialog(boolean showsDialog) {
		super.setShowsDialog(showsDialog);
		mSetShowsDialog = showsDialog;
	}

	@Override
	public boolean getShowsDialog() {
		return mSetShowsDialog;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.i(getClass().getSimpleName(), "onActivityCreated");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.i(getClass().getSimpleName(), "onAttach");
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		Log.i(getClass().getSimpleName(), "onViewStateRestored ");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.i(getClass().getSimpleName(), "onDestroyView");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i(getClass().getSimpleName(), "onDestroy");
		// Marked destroyed before tasks are stopped so any callback fired during shutdown can see
		// isDestroyed() as true.
		mIsDestroyed = true;
		stopAllBackgroundTasks();
		// The retained view is recycled and dropped only here, not in onDestroyView, because
		// onCreateView hands the same instance back when the view is rebuilt.
		RecycleUtils.recycle(mMainView, false);
		mMainView = null;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		Log.i(getClass().getSimpleName(), "onDetach");
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i(getClass().getSimpleName(), "onResume");
		mIsStopped = false;
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.i(getClass().getSimpleName(), "onPause");
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.i(getClass().getSimpleName(), "onStop");
		mIsStopped = true;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Log.i(getClass().getSimpleName(), "onViewCreated view=" + view);
		view.requestLayout();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.i(getClass().getSimpleName(), "onConfigurationChanged");
	}

	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		Log.i(getClass().getSimpleName(), "onCreateAnimation transit=" + transit + ", enter=" + enter + ", nextAnim=" + nextAnim);
		Animation anim = null;

		// Only when the stack transition is disallowed does this return a fade; otherwise null
		// leaves the default fragment transition in place.
		if (mDisallowStackTransitionAnimation) {
			// Entering fades from 0 to 1 opacity and exiting from 1 to 0, over ANIM_DUR
			// milliseconds with a decelerating curve.
			int start = 1, end = 0;
			if (enter) {
				start = 0;
				end = 1;
			}
			AlphaAnimation fade = new AlphaAnimation(start, end);
			fade.setInterpolator(DECELERATE_CUBIC);
			fade.setDuration(ANIM_DUR);
			anim = fade;
		}
		return anim;
	}

	/**
	 * callback to get data back from next fragment
	 * 
	 * @param resultData
	 */
	public void onBackFromNextFragment(Object resultData) {
		Log.i(BaseFragmentDlg.this.getClass().getSimpleName(), "onBackFromNextFragment resultData=" + resultData);
	}

	/**
	 * disallow stack transition animation -> we call this method to custom our man fade animation<br />
	 * note that: this methode must referect in onCreateAnimation()<br />
	 * 
	 * @param disallow
	 */
	public void requestDisallowStackTransitionAnimation(boolean disallow) {
		mDisallowStackTransitionAnimation = disallow;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		Log.i(getClass().getSimpleName(), "onHiddenChanged hidden=" + hidden);
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.i(getClass().getSimpleName(), "onStart");
		// Sizing happens in onStart because the dialog window exists by then; earlier, getDialog()
		// may still be null.
		setupDialogSize();
	}

	protected void setupDialogSize() {
		int width = DeviceUtil.getScreenWidth(getActivity());
		int height = DeviceUtil.getScreenHeight(getActivity());
		// The shorter screen side is used so the dialog fits in either orientation, e.g. 1080x1920
		// gives 1080.
		width = width < height ? width : height; // lấy giá trị nhỏ hơn
		width *= 1;
		// Large screens get 90% of that side, e.g. 1080 becomes 972; the extra-large branch at 80%
		// runs only when isLarge is false.
		if (DeviceUtil.isLarge(getActivity())) {
			width = (int) (width * 0.9);
		} else if (DeviceUtil.isXLarge(getActivity())) {
			width = (int) (width * 0.8);
		}
		setDialogWidth(width);
	}

	protected void setDialogWidth(int width) {
		// Does nothing when the fragment is not shown as a dialog, since there is then no dialog
		// window.
		if (getDialog() != null) {
			WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
			params.width = width;
			getDialog().getWindow().setAttributes(params);
		}
	}

	protected void setDialogHeight(int height) {
		if (getDialog() != null) {
			WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
			params.height = height;
			getDialog().getWindow().setAttributes(params);
		}
	}

	public boolean isStopped() {
		return mIsStopped;
	}

	public boolean isDestroyed() {
		return mIsDestroyed;
	}

	// ---------------------------------------------------------------------------------
	// async task

	private Hashtable<Integer, BaseAsyncTask> mMultiTaskMap = null;

	/**
	 * bootstrap for creating a backgroundTask which will be run
	 */
	protected BaseAsyncTask onCreateBackgroundTask() {
		BaseAsyncTask task = new BaseAsyncTask() {

			@Override
			public void onStopBackgroundTask(BaseAsyncTask task, int taskId, Object inputParameter, boolean isCancelByUser) {
				BaseFragmentDlg.this.onStopBackgroundTask(task, taskId, inputParameter, isCancelByUser);
			}

			@Override
			public void onProgressUpdate(BaseAsyncTask task, int taskId, Object inputParameter, Object... values) {
				BaseFragmentDlg.this.onProgressUpdate(task, taskId, inputParameter, values);
			}

			@Override
			public void onPreDoInBackgroundTask(BaseAsyncTask task, int taskId, Object inputParameter) {
				BaseFragmentDlg.this.onPreDoInBackgroundTask(task, taskId, inputParameter);
			}

			// doBackground task
			@Override
			public Object onDoInBackgroundTask(BaseAsyncTask task, int taskId, Object inputParameter) {
				return BaseFragmentDlg.this.onDoInBackgroundTask(task, taskId, inputParameter);
			}

			@Override
			public void onBackgroundTaskResult(BaseAsyncTask task, int taskId, Object inputParameter, Object result) {
				// The finished task is removed from the map before the subclass callback runs, so
				// isRunningBackgroundTask and getBackgroundTask no longer report it there.
				if (mMultiTaskMap != null) {
					mMultiTaskMap.remove(taskId);
				}
				BaseFragmentDlg.this.onBackgroundTaskResult(task, taskId, inputParameter, result);
			}

			// onDisplay progress
			@Override
			public void onDisplayBackgroundTaskProgress(BaseAsyncTask task, int taskId, Object inputParameter) {
				BaseFragmentDlg.this.onDisplayBackgroundTaskProgress(task, taskId, inputParameter);
			}

			@Override
			public void onDismissBackgroundTaskProgress(BaseAsyncTask task, int taskId, Object inputParameter) {
				BaseFragmentDlg.this.onDismissBackgroundTaskProgress(task, taskId, inputParameter);
			}

		};
		return task;
	}

	/**
	 * start background task <br/>
	 * <br/>
	 * 
	 * @param taskId
	 *            a unique id
	 * @param inputParameter
	 *            parameter passed to method onDoBackgroundTask and onBackgroundTaskResult
	 */
	public void postDoInBackgroundTask(int taskId, Object inputParameter) {
		// Starting a task with an id already in use first stops the old one, so at most one task
		// per id is tracked; the stopped task delivers no later result.
		stopDoInBackgroundTask(taskId, false);

		// The map is created lazily on the first start, so every lookup must accept a null map.
		if (mMultiTaskMap == null) {
			mMultiTaskMap = new Hashtable<Integer, BaseAsyncTask>();
		}
		BaseAsyncTask task = onCreateBackgroundTask();
		mMultiTaskMap.put(taskId, task);
		task.start(taskId, inputParameter);
	}

	public boolean isRunningBackgroundTask(int taskID) {
		BaseAsyncTask mTask = getBackgroundTask(taskID);
		return mTask != null ? mTask.isRunning() : false;
	}

	public void stopDoInBackgroundTask(int taskID) {
		stopDoInBackgroundTask(taskID, false);
	}

	public void stopDoInBackgroundTask(int taskID, boolean stopByUser) {
		if (mMultiTaskMap != null) {
			// Removed before stopping so a stop that triggers callbacks finds no stale entry.
			BaseAsyncTask task = mMultiTaskMap.remove(taskID);
			if (task != null) {
				task.stop(stopByUser, true);
			}
		}
	}

	public BaseAsyncTask getBackgroundTask(int taskID) {
		return mMultiTaskMap == null ? null : mMultiTaskMap.get(taskID);
	}

	/**
	 * Called from onDestroy; stops each task, then empties the map so later lookups return null.
	 */
	public void stopAllBackgroundTasks() {
		if (mMultiTaskMap != null) {
			Collection<BaseAsyncTask> values = mMultiTaskMap.values();
			for (BaseAsyncTask value : values) {
				value.stop();
			}
			mMultiTaskMap.clear();
		}
	}

	/**
	 * Runs on the UI thread before {@link #onDoInBackgroundTask}
	 * <p>
	 * can be used to set UI before doInBackground be processed
	 * <p>
	 * e.g displays progessbar
	 * 
	 * @param task
	 *            The BaseAsyncTask used in background
	 * @param taskId
	 *            The id of the task <code>postDoInBackgroundTask(int taskID, Object data)</code>
	 * @param inputParameter
	 *            The object sent in <code>postDoInBackgroundTask(int taskID, Object data)</code>
	 */
	@Override
	public void onPreDoInBackgroundTask(BaseAsyncTask task, int taskId, Object inputParameter) {

	}

	/**
	 * Override this method to perform a computation on a background thread
	 * 
	 * @param task
	 *            The BaseAsyncTask used in background
	 * @param taskId
	 *            The id of the task <code>postDoInBackgroundTask(int taskID, Object data)</code>
	 * @param inputParameter
	 *            The object sent in <code>postDoInBackgroundTask(int taskID, Object data)</code>
	 * @return A result, defined by the subclass of this task.
	 */
	@Override
	public Object onDoInBackgroundTask(BaseAsyncTask task, int taskId, Object inputParameter) {
		return null;
	}

	/**
	 * Runs on the UI thread after {@link #onDoInBackgroundTask}
	 * <p>
	 * used to update the UI with the data returned by onDoBackground
	 * 
	 * @param task
	 *            The BaseAsyncTask used in background
	 * @param taskId
	 *            The id of the task <code>postDoInBackgroundTask(int taskID, Object data)</code>
	 * @param inputParameter
	 *            The object sent in <code>postDoInBackgroundTask(int taskID, Object data)</code>
	 * @param result
	 *            The result of the operation computed by {@link #onDoInBackgroundTask}.
	 */
	@Override
	public void onBackgroundTaskResult(BaseAsyncTask task, int taskId, Object inputParameter, Object result) {

	}

	/**
	 * Called when the background task is stopped
	 * <p>
	 * Used to release resound which related to background task
	 * 
	 * @param task
	 *            The BaseAsyncTask used in background
	 * @param taskId
	 *            The id of the task <code>postDoInBackgroundTask(int taskID, Object data)</code>
	 * @param inputParameter
	 *            The object sent in <code>postDoInBackgroundTask(int taskID, Object data)</code>
	 * @param isCancelByUser
	 */
	@Override
	public void onStopBackgroundTask(BaseAsyncTask task, int taskId, Object inputParameter, boolean isCancelByUser) {

	}

	/**
	 * Runs on the UI thread during progress <br>
	 * 
	 * @param task
	 *            The BaseAsyncTask used in background
	 * @param taskId
	 *            The id of the task <code>postDoInBackgroundTask(int taskID, Object data)</code>
	 * @param inputParameter
	 *            The object sent in <code>postDoInBackgroundTask(int taskID, Object data)</code>
	 */
	@Override
	public void onDisplayBackgroundTaskProgress(BaseAsyncTask task, int taskId, Object inputParameter) {

	}

	/**
	 * Runs on the UI thread after progress has finished. <br>
	 * 
	 * @param task
	 *            The BaseAsyncTask used in background
	 * @param taskId
	 *            The id of the task <code>postDoInBackgroundTask(int taskID, Object data)</code>
	 * @param inputParameter
	 *            The object sent in <code>postDoInBackgroundTask(int taskID, Object data)</code>
	 */
	@Override
	public void onDismissBackgroundTaskProgress(BaseAsyncTask task, int taskId, Object inputParameter) {

	}

	// remember to override these method in kids classes in order to implement

	/**
	 * Runs on the UI thread during progress <br>
	 * 
	 * @param task
	 *            The BaseAsyncTask used in background
	 * @param taskId
	 *            The id of the task <code>postDoInBackgroundTask(int taskID, Object data)</code>
	 * @param inputParameter
	 *            The object sent in <code>postDoInBackgroundTask(int taskID, Object data)</code>
	 * @param values
	 */
	@Override
	public void onProgressUpdate(BaseAsyncTask task, int taskId, Object inputParameter, Object... values) {

	}

	// end async task
	// ----------------------------------------------------------------------------------

}
