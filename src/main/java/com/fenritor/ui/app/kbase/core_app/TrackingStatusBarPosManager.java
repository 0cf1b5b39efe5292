/*
 * Detects whether the status bar sits at the top or the bottom of the screen, and stores the
 * answer in KSettingsManager under two keys: the position and a tracked flag. When an activity
 * resumes and the position is untracked or stored as bottom, startTracking posts a check to run
 * TRACK_DELAY milliseconds later, and a pause cancels it. The check reads the visible display
 * frame of the current alive activity's window and maps a positive top to POS_TOP and a zero top
 * to POS_BOTTOM. mIsTracking keeps at most one check pending and is cleared when the check ends or
 * is cancelled.
 */
package com.fenritor.ui.app.kbase.core_app;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.Window;

import com.fenritor.ui.app.kbase.KBaseActivity;
import com.fenritor.ui.app.kbase.KSettingsManager;
import com.fenritor.util.Log;

public class TrackingStatusBarPosManager extends BaseAppManager {

	private static final String KEY_STATUSBAR_POS = "KEY_STATUSBAR_POS";
	private static final String KEY_STATUSBAR_TRACKING_POS = "KEY_STATUSBAR_TRACKING_POS";
	
    /**
     * Three seconds, in milliseconds.
     */
    private static final long TRACK_DELAY = 3000;

    public static final int POS_NOT_TRACK = -1;
	public static final int POS_TOP = 0;
	public static final int POS_BOTTOM = 1;
	
	// indicate we are tracking to in coming activity, we don't handler at the moment
	private boolean mIsTracking = false;
	
	private Runnable mTrackingRunnable = new Runnable() {
		public void run() {
			try {
				Log.d(TAG, "[after delay 1s of tracking status bar position, we check status bar position now]");
				Activity act = getCurrentAliveActivity();
				if (act == null) {
					Log.w(TAG, "current there is no alive activity for tracking, cancel and retry later");
					// Storing tracked as false makes the next resume start another attempt.
					saveTrackedStatusBarPosition(TrackingStatusBarPosManager.this.mContext, false);
					return;
				}
				
				Rect rectangle = new Rect();
				Window window = act.getWindow();
				window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
				// An empty frame, such as one from a window that is not yet laid out, is also
				// stored as untracked so the check is retried.
				if (rectangle.height() <= 0 || rectangle.width() <= 0) {
					Log.w(TAG, "DecorView rectangle still empty height and width, tracking false");
					saveTrackedStatusBarPosition(TrackingStatusBarPosManager.this.mContext, false);
					return;
				}
				
	            int topPadd = rectangle.top;
	            int statusBarPosition = POS_NOT_TRACK;
	            // For example, a top of 50 gives POS_TOP and a top of 0 gives POS_BOTTOM. A
	            // negative top keeps POS_NOT_TRACK, yet the tracked flag is still saved as true.
	            if (topPadd > 0) {
	                // statusbar in top
	                statusBarPosition = POS_TOP;
	            } else if (topPadd == 0) {
	                // status bar in bottom
	                statusBarPosition = POS_BOTTOM;
	            }
	            
	            Log.d(TAG, "[tracking status bar position finish] our window rectangle: " + rectangle + ", statusBarPosition: " + statusBarPosition);
	            
	            // remember that the position has been tracked
	            saveTrackedStatusBarPosition(TrackingStatusBarPosManager.this.mContext, true);
	            saveStatusBarPosition(TrackingStatusBarPosManager.this.mContext, statusBarPosition);
			} catch (Exception e) {
				Log.printStackTrace(e);
			} finally {
			    // Runs even after an exception, so a later resume can start tracking again.
			    mIsTracking = false;
			}
		}
	};
	
	/**
	 * Posted runnables run on the looper of the thread that constructed this manager.
	 */
	private Handler mHandler = new Handler();

	public TrackingStatusBarPosManager(Context context) {
	    super(context);
	}
	
	@Override
	public void onActivityStateChanged(KBaseActivity act, int onWhat) {
		// Runs first so mContext becomes the resumed activity, which the delayed check then reads
		// through getCurrentAliveActivity.
		super.onActivityStateChanged(act, onWhat);
		switch (onWhat) {
		case KBaseActivity.ON_RESUME:
			// A stored bottom result is checked again on every resume, while a stored top result
			// stays until the tracked flag is cleared.
			if (!isTrackedStatusBarPosition(mContext) || isStatusBarAtBottom(mContext)) {
                startTracking();
			}
			break;
		case KBaseActivity.ON_PAUSE:
			// Dropping the pending check here means it only runs if an activity stays resumed for
			// the whole delay.
			cancelTracking();
			break;
		default:
			break;
		}
	}
	
	public void cancelTracking() {
		// A null token removes every callback and message on this handler, not only the tracking
		// runnable.
		mHandler.removeCallbacksAndMessages(null);
		mIsTracking = false;
	}
	
	/**
	 * start tracking the status bar position and save it into {@link KSettingsManager}
	 */
	public void startTracking() {
	    if (!mIsTracking) {
	        Log.d(TAG, "[startTracking status bar position with delay 1s]");
	        mIsTracking = true;
	        // Removing before posting ensures no second copy of the runnable is queued.
	        mHandler.removeCallbacks(mTrackingRunnable);
	        mHandler.postDelayed(mTrackingRunnable, TRACK_DELAY);
	    }
	}
	
    @Override
    protected void onDestroy() {
        cancelTracking();
    }
	
	// some static method for helping us getting the result of this function
	
	public static void saveStatusBarPosition(Context context, int position) {
        KSettingsManager.getInstance(context).trackValue(KEY_STATUSBAR_POS, position);
	}
	
	/**
	 * true if the saved status bar position is at the bottom of the screen
	 */
	public static boolean isStatusBarAtBottom(Context context) {
	    // A missing value defaults to POS_NOT_TRACK, so it never counts as bottom.
	    return KSettingsManager.getInstance(context).getValue(KEY_STATUSBAR_POS, POS_NOT_TRACK) == POS_BOTTOM;
	}
	
	public static void saveTrackedStatusBarPosition(Context context, boolean isTracked) {
	    KSettingsManager.getInstance(context).trackValue(KEY_STATUSBAR_TRACKING_POS, isTracked);
	}
	
	/**
	 * true if the status bar position has been tracked
	 */
	public static boolean isTrackedStatusBarPosition(Context context) {
	    // Defaults to false when nothing has been stored yet.
	    return KSettingsManager.getInstance(context).getValue(KEY_STATUSBAR_TRACKING_POS, false);
	}
}
