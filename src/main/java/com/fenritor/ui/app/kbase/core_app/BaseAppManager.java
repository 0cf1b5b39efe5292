/*
 * Points the manager's context at the activity most recently reported through
 * onActivityStateChanged, and forwards resume, start, pause and stop events to the matching
 * activity hooks. Create, start and resume replace mContext, while pause and stop leave it
 * unchanged. getCurrentAliveActivity and isAppInBackground both read that stored context to decide
 * whether an activity is still in use.
 */
package com.fenritor.ui.app.kbase.core_app;

import android.app.Activity;
import android.content.Context;

import com.fenritor.activities.BaseActivity;
import com.fenritor.android.task.BaseManager;
import com.fenritor.ui.app.kbase.KBaseActivity;
import com.fenritor.ui.app.kbase.KUtils;

public abstract class BaseAppManager extends BaseManager {

    protected String TAG = this.getClass().getSimpleName();

    public BaseAppManager(Context context) {
        super(context);
    }

    public void onActivityStateChanged(KBaseActivity act, int onWhat) {
        switch (onWhat) {
            case KBaseActivity.ON_CREATE:
                updateContext(act);
                break;
            case KBaseActivity.ON_RESUME:
                updateContext(act);
                activityResumed(act);
                break;
            case KBaseActivity.ON_START:
                updateContext(act);
                activityStart(act);
                break;
            case KBaseActivity.ON_PAUSE:
                activityPaused(act);
                break;
            case KBaseActivity.ON_STOP:
                activityStopped(act);
                break;
        }
    }
    
    public Activity getCurrentAliveActivity() {
        // Returns the context only when it is an Activity that KUtils.isAliveActivity accepts,
        // otherwise null, for example while the context is still the application.
        if (Activity.class.isInstance(mContext) && KUtils.isAliveActivity(mContext)) {
            return (Activity) mContext;
        }
        return null;
    }
    
    public Context getContext() {
    	if (Activity.class.isInstance(mContext) && KUtils.isAliveActivity(mContext)) {
            return mContext;
        }
    	return mContext;
    }
    
    public boolean isAppInBackground() {
    	Activity activity = getCurrentAliveActivity();
    	// Having no alive activity counts as being in the background.
    	if (activity == null) return true;
    	if (BaseActivity.class.isInstance(activity)) {
    		return ((BaseActivity) activity).isPausedActivity();
    	}
    	// An alive activity that is not a BaseActivity counts as foreground.
    	return false;
    }

    public void updateContext(Context context) {
        this.mContext = context;
    }

}
