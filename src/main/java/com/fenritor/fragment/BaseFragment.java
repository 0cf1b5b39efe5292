package com.fenritor.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.fenritor.android.task.AsyncTaskCallback;
import com.fenritor.android.task.BaseAsyncTask;
import com.fenritor.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;

/**
 * BaseFragment class that provide background task and some utils function for fragment
 * you can extend this class to provide all feature that provide from background task
 * 
 * 1/ Lifecycle callback<br/>
 * 2/ Do background task in fragment<br/>
 * 3/ Nested fragment with back stack support
 * 
 * 
 */

public abstract class BaseFragment extends Fragment implements AsyncTaskCallback {

	/**
	 * 85
	 * */
	public final static int REQUEST_CODE_BACK_FROM_TOP = 85;

	/**
	 * default request code value, -1
	 * */
	public final static int REQUEST_CODE_DEFAULT = -1;

	private final static String KEY_REQUEST_CODE = "key_request_code_used_to_open_fragment"; // key to save open
																																														// request code
	private final static String KEY_ANIM_ENTER = "key_animation_enter"; // animation save to display fragment
	private final static String KEY_ANIM_EXIT = "key_animation_exit"; // animation save to hide fragment
	private final static String KEY_ANIM_POP_ENTER = "key_animation_pop_enter"; // animation save for pop enter
	private final static String KEY_ANIM_POP_EXIT = "key_animation_pop_exit"; // animation save for pop exit
	
	private int mAnimationEnter;
	private int mAnimationExit;
	private int mAnimationPopEnter;
	private int mAnimationPopExit;
	
	protected Handler mHandler; // handler to post a runnable to ui thread easily

	/**
	 * the default interpolator used to do animations, if {@link #requestDisallowStackTransitionAnimation(boolean)} is
	 * called and pass true
	 */
	final static Interpolator DECELERATE_CUBIC = new DecelerateInterpolator(1.5f);

	/**
	 * the duration to do animations which is 500ms default, if {@link #requestDisallowStackTransitionAnimation(boolean)}
	 * is called and pass true
	 */
	final static int ANIM_DUR = 500;

	protected String TAG = this.getClass().getSimpleName();

	private boolean mIsBeingRecreateFragment = false; // check to know if current fragment is being re-create or not
	private boolean mDisallowStackTransitionAnimation = false; // if true, then use alpha animation (override default
																																// animation by
																																// system) to handle
																																// animation for back
																																// stack. In many
																																// case, in back stack
																																// mode, the animation
																																// is not what we want
	// and cannot handle it manually so by this way, we force the system to not play animation is back stack, that's all
	private boolean mIsStopped = false; // check fragment is stopped or not
	private boolean mIsDestroyed = false; // check fragment is destroyed or not

	private Hashtable<Integer, BaseAsyncTask> mMultiTaskMap = null; // list of background tasks that executed

	private int mRequestCode = REQUEST_CODE_DEFAULT; // request code which is used to open itself
	
	private OnCickOnFragmentView mClickOnViewCallback;

	/**
	 * you may need to keep many fragment which have the same life time with current fragment. So, this array register
	 * all of it.
	 * <ul>
	 * 1/ Remember to register in {@link Activity#onCreate(Bundle)}
	 * <li>
	 * 2/ Remember to unregister in {@link Activity#onDestroy()} </br>
	 * </ul>
	 */
	protected ArrayList<IFragmentLifecyleCallback> mIFragmentCallbacks = null;

	/**
	 * register a IFragmentCallback instance into current fragment
	 * <ul>
	 * 1/ Remember to register in {@link Activity#onCreate(Bundle)}
	 * <li>
	 * 2/ Remember to unregister in {@link Activity#onDestroy()} </br>
	 * </ul>
	 * 
	 * @param callback
	 */
	public void registerLifecycleCallback(IFragmentLifecyleCallback callback) {
		if (mIFragmentCallbacks == null) {
			mIFragmentCallbacks = new ArrayList<IFragmentLifecyleCallback>();
		}
		mIFragmentCallbacks.add(callback);
	}

	/**
	 * unregister a IFragmentCallback instance from current register list
	 * <ul>
	 * 1/ Remember to unregister in {@link Activity#onDestroy()}
	 * </ul>
	 * 
	 * @param callback
	 */
	public void unRegisterLifecycleCallback(IFragmentLifecyleCallback callback) {
		if (mIFragmentCallbacks != null) {
			mIFragmentCallbacks.remove(callback);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "onCreate Fragment");
		mIsDestroyed = false;
		// Prefer the decor view's handler so posted runnables run on the UI thread; getActivity()
		// must be non-null here or this line throws.
		mHandler = getActivity().getWindow().getDecorView().getHandler(); // this handler has better in display
																																			// run-able on ui thread
		if (mHandler == null) { // if cannot get handler from view(this case occur when view is null) then use
								// base ui thread handler
			mHandler = new Handler();
		}
		// Request code and animations only come back from the bundle on re-creation; on a fresh
		// create they keep the values set before the fragment was added. A missing key falls back
		// to -1 (REQUEST_CODE_DEFAULT for the request code).
		if (savedInstanceState != null) {
			mRequestCode = savedInstanceState.getInt(KEY_REQUEST_CODE, REQUEST_CODE_DEFAULT);
			mAnimationEnter = savedInstanceState.getInt(KEY_ANIM_ENTER, -1);
			mAnimationExit = savedInstanceState.getInt(KEY_ANIM_EXIT, -1);
			mAnimationPopEnter = savedInstanceState.getInt(KEY_ANIM_POP_ENTER, -1);
			mAnimationPopExit = savedInstanceState.getInt(KEY_ANIM_POP_EXIT, -1);
		}
		// Callbacks registered before onCreate receive it; the list is created lazily, so nothing
		// is dispatched until something registers.
		if (mIFragmentCallbacks != null) {
			for (IFragmentLifecyleCallback fragment : mIFragmentCallbacks) {
				fragment.onCreate(this, savedInstanceState);
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.i(TAG, "onActivityCreated");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.i(TAG, "onAttach");
		if (mIFragmentCallbacks != null) {
			for (IFragmentLifecyleCallback fragment : mIFragmentCallbacks) {
				fragment.onAttach(this, activity);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.i(TAG, "onCreateView container=" + container);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		Log.i(TAG, "onViewStateRestored ");
		if (mIFragmentCallbacks != null) {
			for (IFragmentLifecyleCallback fragment : mIFragmentCallbacks) {
				fragment.onViewStateRestored(this, savedInstanceState);
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.i(TAG, "onDestroyView");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i(TAG, "onDestroy mIsBeingRecreateFragment=" + mIsBeingRecreateFragment);
		mIsDestroyed = true;
		// Tasks are stopped before the callbacks are told about destruction, so no task result can
		// reach the fragment after onDestroy returns.
		stopAllBackgroundTasks(); // stop all task if executing
		if (mIFragmentCallbacks != null) {
			for (IFragmentLifecyleCallback fragment : mIFragmentCallbacks) {
				fragment.onDestroy(this);
			}
			// The list is cleared after onDestroy is dispatched, so a re-created instance starts
			// with no callbacks and each one must register again.
			mIFragmentCallbacks.clear();
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		Log.i(TAG, "onDetach");
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i(TAG, "onResume");
		mIsStopped = false;
		// Reaching onResume means any earlier save/re-create cycle is over, so the re-create flag
		// is reset here as well as in onViewCreated.
		mIsBeingRecreateFragment = false;
		if (mIFragmentCallbacks != null) {
			for (IFragmentLifecyleCallback fragment : mIFragmentCallbacks) {
				fragment.onResume(this);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.i(TAG, "onPause");
		if (mIFragmentCallbacks != null) {
			for (IFragmentLifecyleCallback fragment : mIFragmentCallbacks) {
				fragment.onPause(this);
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.i(TAG, "onStart");
		if (mIFragmentCallbacks != null) {
			for (IFragmentLifecyleCallback fragment : mIFragmentCallbacks) {
				fragment.onStart(this);
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.i(TAG, "onStop");
		mIsStopped = true;
		if (mIFragmentCallbacks != null) {
			for (IFragmentLifecyleCallback fragment : mIFragmentCallbacks) {
				fragment.onStop(this);
			}
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// The flags are reset before super and before the callbacks run, so anything called from
		// here sees a live, non-re-created fragment.
		mIsStopped = false;
		mIsBeingRecreateFragment = false;
		super.onViewCreated(view, savedInstanceState);
		Log.i(TAG, "onViewCreated view=" + view);
		// Forces a fresh layout pass on the new view before the registered callbacks see it.
		view.requestLayout();
		if (mIFragmentCallbacks != null) {
			for (IFragmentLifecyleCallback fragment : mIFragmentCallbacks) {
				fragment.onViewCreated(this, view, savedInstanceState);
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.i(TAG, "onConfigurationChanged");
		if (mIFragmentCallbacks != null) {
			for (IFragmentLifecyleCallback fragment : mIFragmentCallbacks) {
				fragment.onConfigurationChanged(this, newConfig);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mIFragmentCallbacks != null) {
			for (IFragmentLifecyleCallback fragment : mIFragmentCallbacks) {
				fragment.onActivityResult(this, requestCode, resultCode, data);
			}
		}
	}

	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		Log.i(TAG, "onCreateAnimation transit=" + transit + ", enter=" + enter + ", nextAnim=" + nextAnim);
		Animation anim = null;
		// With the flag off this returns null, which leaves the transition animation to the
		// framework. With it on, every transition becomes a fade: entering goes from alpha 0 to 1,
		// leaving goes from 1 to 0, over 500 ms with a decelerate curve.
		if (mDisallowStackTransitionAnimation) {
			int startAlpha = 1;
			int endAlpha = 0;
			if (enter) {
				startAlpha = 0;
				endAlpha = 1;
			}
			anim = new AlphaAnimation(startAlpha, endAlpha);
			anim.setInterpolator(DECELERATE_CUBIC);
			anim.setDuration(ANIM_DUR);
		}

		return anim;
	}

	/**
	 * Set whether this is in full screen mode
	 * 
	 * @param fullscreen
	 *          Set this true to display in full screen mode
	 */
	public void setDisplayFullScreen(boolean fullscreen) {
		Activity ac = getActivity();
		if (ac != null) {
			// The FULLSCREEN and FORCE_NOT_FULLSCREEN flags are always set as a pair, one added
			// and the other cleared, so the window never has both at once. Nothing happens when
			// the fragment is detached.
			if (fullscreen) {
				ac.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				ac.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			} else {
				ac.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
				ac.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
		}
	}

	/**
	 * Is called when user press back but current fragment doesn't support back key
	 */
	public void onPrepareToBackPreviousFragment() {
		Log.i(TAG, "onPrepareToBackPreviousFragment");
	}

	/**
	 * Called when child fragment exit
	 * 
	 * @param requestCode
	 *          request code which is provided by this fragment
	 * @param resultData
	 *          Parameter which is provided by child fragment as function to back
	 */
	public void onBackFromNextFragment(int requestCode, Object resultData) {
		Log.i(TAG, "onBackFromNextFragment requestCode=" + requestCode + ",resultData=" + resultData);
	}

	/**
	 * Set disallow for standard animation, after this function called, the system animation will be forced to not
	 * display, in other word: system always overrides alpha animation
	 * 
	 * @param disallow
	 *          set this true to disallow system transition animation
	 */
	public void requestDisallowStackTransitionAnimation(boolean disallow) {
		mDisallowStackTransitionAnimation = disallow;
	}

	/**
	 * Called when fragment is hidden
	 * <p>
	 * <span>Useful when you call: {@link FragmentTransaction#hide(Fragment)}</span>
	 * </p>
	 * 
	 * @param hidden
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		Log.i(TAG, "onHiddenChanged hidden=" + hidden);
	}

	/**
	 * check if fragment is stopped or not
	 * 
	 * @return true if fragment stopped
	 */
	public boolean isStopped() {
		return mIsStopped;
	}

	/**
	 * Check if fragment is destroyed or not
	 * 
	 * @return true if fragment is destroyed
	 */
	public boolean isDestroyed() {
		return mIsDestroyed;
	}

	/**
	 * Save instance to record state of fragment
	 * 
	 * @param outState
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.i(TAG, "onSaveInstanceState mIsBeingRecreateFragment=" + mIsBeingRecreateFragment);
		outState.putInt(KEY_REQUEST_CODE, mRequestCode);
		outState.putInt(KEY_ANIM_ENTER, mAnimationEnter);
		outState.putInt(KEY_ANIM_EXIT, mAnimationExit);
		outState.putInt(KEY_ANIM_POP_ENTER, mAnimationPopEnter);
		outState.putInt(KEY_ANIM_POP_EXIT, mAnimationPopExit);
		// This is set after the state is written, marking that the instance may be re-created;
		// onResume or onViewCreated clears it again.
		mIsBeingRecreateFragment = true;
	}

	/**
	 * These animation values are only stored here and kept across re-creation through
	 * onSaveInstanceState; this class never applies them itself.
	 */
	public void setAnimations(int animationEnter, int animationExit,
			int animationPopEnter, int animationPopExit) {
		mAnimationEnter = animationEnter;
		mAnimationExit = animationExit;
		mAnimationPopEnter = animationPopEnter;
		mAnimationPopExit = animationPopExit;
	}
	
	public int getAnimationEnter() {
		return mAnimationEnter;
	}
	
	public int getAnimationExit() {
		return mAnimationExit;
	}
	
	public int getAnimationPopEnter() {
		return mAnimationPopEnter;
	}
	
	public int getAnimationPopExit() {
		return mAnimationPopExit;
	}

	/**
	 * Check if fragment is being recreate fragment
	 * 
	 * @return true if fragment is being recreate or false
	 */
	public boolean isBeingReCreateFragment() {
		return mIsBeingRecreateFragment;
	}

	/**
	 * replace old fragment of layout id with new fragment object
	 * 
	 * @param fragment
	 *          new fragment that will replace the old fragment
	 * @param layoutId
	 *          layout id that is used to find out old fragment and then replace it with new fragment
	 * @param addToBackStack
	 *          flag to add into back stack
	 */
	public void replaceFragment(Fragment fragment, int layoutId, boolean addToBackStack) {
		// The transaction goes through the child fragment manager, so layoutId must be a container
		// inside this fragment's own view. The back stack entry is named after the new fragment's
		// class.
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		ft.replace(layoutId, fragment);
		if (addToBackStack) {
			ft.addToBackStack(fragment.getClass().getName());
		}
		// commit() is asynchronous; the replacement is not visible until the manager runs pending
		// transactions.
		ft.commit();
	}

	/**
	 * Return the request code which is request to open current fragment
	 * 
	 * @return The request code as integer
	 */
	public int getOpenFragmentWithRequestCode() {
		return mRequestCode;
	}

	/**
	 * Set new request code for fragment
	 * 
	 * @param requestCode
	 *          new request code
	 */
	public void setOpenFragmentWithRequestCode(int requestCode) {
		mRequestCode = requestCode;
	}

	/**
	 * Is called when user press back button.
	 * <p>
	 * You should override this function to return true if this fragment handles the back action itself.
	 * </p>
	 * 
	 * @return true if this fragment handles the back action, false by default
	 */
	public boolean onKeyBackPressed() {
		return false;
	}
	
	public void setOnClickOnViewListener(OnCickOnFragmentView listener) {
		mClickOnViewCallback = listener;
	}
	
	/**
	 * Returns true only when a listener is set and it consumes the click.
	 */
	public boolean onClickOnView(View v) {
		if (mClickOnViewCallback != null && mClickOnViewCallback.onClickOnView(this, v)) {
			return true;
		}
		return false;
	}

	/********************************** SECTION: BACKGROUND TASK **********************************/

	/**
	 * Stop all task that is being executed.
	 */
	public void exitEarly() {
		stopAllBackgroundTasks();
	}

	/**
	 * create the background task for fragment
	 * 
	 * @return BaseAsyncTask instance so the task will be executed
	 */
	protected BaseAsyncTask onCreateBackgroundTask() {
		// The task forwards every callback to this fragment, so subclasses override the fragment
		// methods and never the task itself. Override this method to supply a different task.
		BaseAsyncTask task = new BaseAsyncTask() {
			@Override
			public void onPreDoInBackgroundTask(final BaseAsyncTask task, final int which, final Object parameter) {
				BaseFragment.this.onPreDoInBackgroundTask(task, which, parameter);
			}

			@Override
			public Object onDoInBackgroundTask(final BaseAsyncTask task, final int which, final Object parameter) {
				return BaseFragment.this.onDoInBackgroundTask(task, which, parameter);
			}

			@Override
			public void onBackgroundTaskResult(final BaseAsyncTask task, final int which, final Object parameter,
					final Object result) {
				// The finished task is removed from the map before the result callback runs, so
				// isRunningBackgroundTask(which) is already false inside onBackgroundTaskResult.
				if (mMultiTaskMap != null) {
					mMultiTaskMap.remove(which);
				}
				BaseFragment.this.onBackgroundTaskResult(task, which, parameter, result);
			}

			@Override
			public void onDisplayBackgroundTaskProgress(final BaseAsyncTask task, final int which, final Object parameter) {
				BaseFragment.this.onDisplayBackgroundTaskProgress(task, which, parameter);
			}

			@Override
			public void onDismissBackgroundTaskProgress(final BaseAsyncTask task, final int which, final Object parameter) {
				BaseFragment.this.onDismissBackgroundTaskProgress(task, which, parameter);
			}

			@Override
			public void onProgressUpdate(final BaseAsyncTask task, final int which, final Object parameter,
					final Object... values) {
				BaseFragment.this.onProgressUpdate(task, which, parameter, values);
			}

			@Override
			public void onStopBackgroundTask(final BaseAsyncTask task, final int which, final Object parameter,
					boolean cancelByUser) {
				BaseFragment.this.onStopBackgroundTask(task, which, parameter, cancelByUser);
			}
		};
		return task;
	}

	/**
	 * execute the specify background task by which value
	 * 
	 * @param which
	 *          the value which is used to identify the from multi task
	 * @param parameter
	 *          the parameter which is use to do in background
	 */
	public void postDoInBackgroundTask(int which, Object parameter) {
		// At most one task runs per `which`. Starting the same id again stops the earlier task
		// (reported as not stopped by the user) before the new one replaces it in the map.
		stopDoInBackgroundTask(which, false); // stop current task of which first

		// create new task
		if (mMultiTaskMap == null) {
			mMultiTaskMap = new Hashtable<Integer, BaseAsyncTask>();
		}
		BaseAsyncTask task = onCreateBackgroundTask();
		// The task is registered before start(), so lookups and stops made while it starts can
		// find it.
		mMultiTaskMap.put(which, task);

		// start immediately task
		task.start(which, parameter);
	}

	/**
	 * To check if the task which is identified by which parameter is running or not
	 * 
	 * @param which
	 *          the task that is to check
	 * @return true if running or false
	 */
	public boolean isRunningBackgroundTask(int which) {
		BaseAsyncTask mTask = getBackgroundTask(which);
		// An id with no task counts as not running.
		return ((mTask != null) ? mTask.isRunning() : false);
	}

	/**
	 * Stop the task which is identified by which parameter
	 * 
	 * @param which
	 *          the task that is to stop
	 */
	public void stopDoInBackgroundTask(int which) {
		stopDoInBackgroundTask(which, false);
	}

	/**
	 * Stop the task which is identified by which parameter
	 * 
	 * @param which
	 *          the task that is to stop
	 * @param stopByUser
	 *          is this called by user
	 */
	public void stopDoInBackgroundTask(int which, boolean stopByUser) {
		if (mMultiTaskMap != null) {
			// The task is removed from the map before stop(), so any callbacks that stop()
			// triggers no longer find it under `which`.
			BaseAsyncTask task = mMultiTaskMap.remove(which);
			if (task != null) {
				task.stop(stopByUser, true);
			}
		}
	}

	/**
	 * Run a command on UI thread
	 * 
	 * @param command
	 *          command to run on UI thread
	 */
	public void runOnUiThread(Runnable command) {
		// When the fragment is detached the command is dropped silently, not queued.
		if (getActivity() != null) {
			getActivity().runOnUiThread(command);
		}
	}

	/**
	 * Get the instance of background that is identified by which parameter
	 * 
	 * @param which
	 *          the task that is to check
	 * */
	public BaseAsyncTask getBackgroundTask(int which) {
		return ((mMultiTaskMap == null) ? null : mMultiTaskMap.get(which));
	}

	/**
	 * Stop all background tasks that is being executed
	 */
	public void stopAllBackgroundTasks() {
		// Every task gets stop() with no arguments, unlike stopDoInBackgroundTask, and the map is
		// emptied afterwards instead of entry by entry.
		if (mMultiTaskMap != null) {
			Collection<BaseAsyncTask> values = mMultiTaskMap.values();
			for (BaseAsyncTask baseAsyncTask : values) {
				baseAsyncTask.stop();
			}
			mMultiTaskMap.clear();
		}
	}

	/**
	 * Called when a task is to execute. Implement your code into this function</br>
	 * <b>NOTE: you cannot do any UI thread activity in this function </b>
	 * 
	 * @param task
	 *          the task instance that is called
	 * @param which
	 *          the value which is used as the identify of background task
	 * @param parameter
	 *          the data which is provided to do in background task
	 * 
	 * @return the result of the background work, null by default
	 */
	@Override
	public Object onDoInBackgroundTask(BaseAsyncTask task, int which, Object parameter) {
		return null;
	}

	/**
	 * Called when background is finished after {@link #onDoInBackgroundTask(BaseAsyncTask, int, Object)}. Implement
	 * your code into this function</br>
	 * <b>NOTE: you can use UI thread here</b>
	 * 
	 * @param task
	 *          the current task
	 * @param which
	 *          the value which is used as the identify of the from background task
	 * @param parameter
	 *          the parameter which is provided to do in background task
	 * @param result
	 *          the return value of onDoInBackgroundTask function
	 * */
	@Override
	public void onBackgroundTaskResult(BaseAsyncTask task, int which, Object parameter, Object result) {
	}

	/**
	 * Stop background task if required when fragment destroyed, implement this function as your own purpose for stop a
	 * task. NOTE: don't call after stop function here
	 * 
	 * @param task
	 *          current task to stop
	 * @param which
	 *          the identify of the task to stop
	 * @param parameter
	 *          data that was provided to execute a task
	 * @param cancelByUser
	 *          stop is called from fragment or user (cancel background dialog)
	 */
	@Override
	public void onStopBackgroundTask(BaseAsyncTask task, int which, Object parameter, boolean cancelByUser) {
	}

	/**
	 * Called when background begins to fire, a loading dialog should be applied at this time</br>
	 * <b>Implement progress dialog here</b>
	 * 
	 * @param task
	 *          current task to display dialog
	 * @param which
	 *          the identify of task to stop
	 * @param parameter
	 *          data that was provided to execute a task
	 */
	@Override
	public void onDisplayBackgroundTaskProgress(BaseAsyncTask task, int which, Object parameter) {
	}

	/**
	 * Called when background is finished, progress dialog should be hide at this time</br>
	 * <b>Take away the progress dialog here</b>
	 * 
	 * @param task
	 *          current task to display dialog
	 * @param which
	 *          the identify of task to stop
	 * @param parameter
	 *          data that was provided to execute a task
	 */
	@Override
	public void onDismissBackgroundTaskProgress(BaseAsyncTask task, int which, Object parameter) {
	}

	/**
	 * Called when {@link #onDoInBackgroundTask(BaseAsyncTask, int, Object)} call
	 * {@link BaseAsyncTask#publishProgressUpdate(Object...)} to update the current progress of background
	 * 
	 * @param task
	 *          current task to display dialog
	 * @param which
	 *          the identify of task to stop
	 * @param parameter
	 *          data that was provided to execute a task
	 * @param values
	 *          the parameter of {@link BaseAsyncTask#publishProgressUpdate(Object...)} call
	 */
	@Override
	public void onProgressUpdate(BaseAsyncTask task, int which, Object parameter, Object... values) {
	}

	/**
	 * Called before {@link #onDoInBackgroundTask(BaseAsyncTask, int, Object)}. Implement your code into this function
	 * </br>
	 * <b>all UI thread activity should be done here</b>
	 * 
	 * @param task
	 *          the task instance that is called
	 * @param which
	 *          the value which is used as the identify of background task
	 * @param parameter
	 *          the data which is provided to do in background
	 * */
	@Override
	public void onPreDoInBackgroundTask(BaseAsyncTask task, int which, Object parameter) {
	}

	/********************************** END: BACKGROUND TASK **********************************/
}
