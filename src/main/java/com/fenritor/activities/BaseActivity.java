/*
 * Base activity that keeps paused, stopped and destroyed flags, which ActivityHelper reads to
 * defer or skip dialogs. It creates that helper in onCreate, shows deferred dialogs on resume and
 * tears them down on destroy. It also manages two in-process broadcast receivers. One handles
 * subclass-chosen actions between onStart and onStop. The other listens from start to destroy for
 * a force-stop action that finishes the activity. Activity results are forwarded to one optional
 * listener.
 */
package com.fenritor.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;

import com.fenritor.util.Log;

public abstract class BaseActivity extends FragmentActivity {

    /**
     * Built from the runtime class, so subclasses log under their own name.
     */
    protected String TAG = getClass().getSimpleName();

    private ActivityHelper mHelper;

    private OnActivityResultListener mOnActivityResultListener;

    private boolean mIsDestroyedActivity = false;
    private boolean mIsPausedActivity = false;
    /**
     * Set in onStop and cleared again in onResume.
     */
    private boolean mIsStopedActivity;

    /**
     * Stays null until registerReceiver(String) adds an action; only then does onStart register
     * mIntentReceiver.
     */
    private IntentFilter mIntentFilter;

    @Override
    protected void onCreate(Bundle icicle) {
        Log.d(TAG, "onCreate");

        // The helper exists before super.onCreate runs, and subclasses can return their own helper
        // type by overriding onCreateActivityHelper.
        mHelper = onCreateActivityHelper();

        super.onCreate(icicle);

    }

    public boolean isLaunchFromHistory() {
        return getIntent() != null && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0;
    }

    protected ActivityHelper onCreateActivityHelper() {
        return new ActivityHelper(this);
    }

    public void setOnActivityResult(OnActivityResultListener listener) {
        mOnActivityResultListener = listener;
    }

    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart");
        // Actions must be added before onStart, otherwise nothing is registered for this start.
        if (mIntentFilter != null) {
            registerReceiverSave(mIntentReceiver, mIntentFilter);
        }
        // The force-stop receiver stays from the first start until onDestroy; it is dropped before
        // each registration, so after several starts it is still registered once.
        unregisterReceiverSave(mForceStopIntentReceiver);
        registerReceiverSave(mForceStopIntentReceiver, new IntentFilter(INTENT_ACTION_FORCE_STOP));
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(TAG, "onNewIntent");
    };

    protected void onResume() {
        mIsPausedActivity = false;
        // The flags are cleared before the helper runs, because onResumeActivity checks
        // isDestroyedActivity before showing a dialog that was deferred while paused.
        mIsDestroyedActivity = mIsStopedActivity = false;
        super.onResume();
        if (mHelper != null) {
            mHelper.onResumeActivity();
        }
        Log.d(TAG, "onResume");
    }

    protected void onPause() {
        Log.d(TAG, "onPause");
        // While this is true, ActivityHelper.showDialog stores a new dialog as its backup instead
        // of showing it, until onResume.
        mIsPausedActivity = true;
        super.onPause();
    }

    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop");

        mIsStopedActivity = true;

        // Paired with the registration in onStart, so subclass broadcasts arrive only between
        // start and stop.
        unregisterReceiverSave(mIntentReceiver);

    };

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy");

        unregisterReceiverSave(mForceStopIntentReceiver);

        // Set before the helper tears down, so its dismissDialog calls find the activity destroyed
        // and only drop their dialog references.
        mIsDestroyedActivity = true;
        super.onDestroy();
        if (mHelper != null) {
            mHelper.onDestroyActivity();
        }
    }

    public boolean isPausedActivity() {
        return mIsPausedActivity;
    }

    public boolean isDestroyedActivity() {
        return mIsDestroyedActivity;
    }

    public boolean isStopedActivity() {
        return mIsStopedActivity;
    }

    public ActivityHelper getActivityHelper() {
        return mHelper;
    }

    public BaseActivity getThis() {
        return this;
    }

    public BaseActivity getContext() {
        return this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(mOnActivityResultListener!=null){
            if(mOnActivityResultListener.onActivityResult(requestCode, resultCode, data)){

            }
        }
    }

    /*
     * register intent-broadcast you must call in onCreate(..)
     */
    protected void registerReceiver(String action) {
        if (mIntentFilter == null) {
            mIntentFilter = new IntentFilter();
        }
        mIntentFilter.addAction(action);
    }

    /**
     * Forwards every matching broadcast to the overridable onReceiveBroadcast.
     */
    private BroadcastReceiver mIntentReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            onReceiveBroadcast(context, intent);
        }
    };

    protected void onReceiveBroadcast(Context context, Intent intent) {
        final String action = intent.getAction();
        Log.d(TAG, "[onReceiveBroadcast] > " + action);
    }

    private BroadcastReceiver mForceStopIntentReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            onReceiveForceStopBroadcast(context, intent);
        }
    };

    protected void onReceiveForceStopBroadcast(Context context, Intent intent) {
        final String action = intent.getAction();
        Log.w(TAG, "[onReceiveForceStopBroadcast] > " + action);
        // Only the exact force-stop action triggers onAutoForceStop.
        if (action != null && action.equals(INTENT_ACTION_FORCE_STOP)) {
            onAutoForceStop();
        }
    }

    /**
     * override this function to do some your force stop
     */
    protected void onAutoForceStop() {
        // Default reaction to the force-stop broadcast.
        finish();
    }

    public final static String INTENT_ACTION_FORCE_STOP = "INTENT_ACTION_FORCE_STOP";

    public static void sendForceStopBroadcast(Context context) {
        // Sent through LocalBroadcastManager, so it reaches only receivers in this process, such
        // as every started BaseActivity.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(INTENT_ACTION_FORCE_STOP));
    }

    protected void registerReceiverSave(BroadcastReceiver receiver, IntentFilter filter) {
        try {
            // Registration failures are only logged, so the lifecycle method that called this
            // carries on.
            LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        } catch (Exception e) {
            Log.w(TAG, "Unable to register receiver " + e.getMessage());
        }
    }

    protected void unregisterReceiverSave(BroadcastReceiver receiver) {
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        } catch (Exception e) {
            Log.w(TAG, "Unable to unregister receiver: " + e.getMessage());
        }
    }

}
