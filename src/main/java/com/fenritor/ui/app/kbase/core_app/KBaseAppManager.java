/*
 * Acts as the root manager. Each activity state change is handled by this manager first and then
 * passed to every registered manager in registration order, and reset and destroy are passed on
 * the same way. performCreate must run before use: it creates the status bar tracker, registers it
 * first, and then calls the subclass onCreate, where more managers can be registered. The static
 * get method finds the instance held by KBaseApplication.
 */
package com.fenritor.ui.app.kbase.core_app;

import android.app.Activity;
import android.content.Context;

import com.fenritor.ui.app.kbase.KBaseActivity;
import com.fenritor.util.Log;

import java.util.ArrayList;

/**
 * Common app manager for this project, manages registered managers
 */
public abstract class KBaseAppManager extends BaseAppManager {

    /**
     * Keeps managers in registration order; registerManager skips any manager already in the list,
     * as judged by equals.
     */
    private ArrayList<BaseAppManager> mRegisteredManagers = new ArrayList<BaseAppManager>();

    private TrackingStatusBarPosManager mTrackingStatusBarPosManager;

    public KBaseAppManager(Context context) {
        super(context);
    }

    public final void performCreate(Context application) {
        mTrackingStatusBarPosManager = new TrackingStatusBarPosManager(mContext);
        registerManager(mTrackingStatusBarPosManager);
        onCreate(application);
    }

    protected abstract void onCreate(Context application);

    @Override
    public void onActivityStateChanged(KBaseActivity act, int onWhat) {
        // Runs first so this manager's own context is updated before the child managers react.
        super.onActivityStateChanged(act, onWhat);
        for (BaseAppManager manager : mRegisteredManagers) {
            manager.onActivityStateChanged(act, onWhat);
        }
    }

    public TrackingStatusBarPosManager getTrackingStatusBarManager() {
        return mTrackingStatusBarPosManager;
    }
    
    public void registerManager(BaseAppManager manager) {
    	if (!mRegisteredManagers.contains(manager)) {
    		mRegisteredManagers.add(manager);
    	}
    }
    
    public void unRegisterManager(BaseAppManager manager) {
    	mRegisteredManagers.remove(manager);
    }
    
    public static KBaseAppManager get(Context context) {
    	return KBaseApplication.getAppManager(context);
    }
    
    /**
     * Destroys only when no alive activity is reachable through the current context.
     */
    public void checkToDestroyManagers() {
    	Activity act = getCurrentAliveActivity();
    	if (act != null) {
    		Log.d(TAG, "checkToDestroyManagers, there is one alive activity " + act + ", not force destroy managers");
    	} else {
            Log.w(TAG, "checkToDestroyManagers, there is no alive activity, force destroy manages");
    		destroy();
    	}
    }
    
    @Override
    protected void onDestroy() {
    	// Registered managers are destroyed but stay in the list.
    	for (BaseAppManager manager : mRegisteredManagers) {
    		manager.destroy();
    	}
    }
    
    @Override
    public void reset() {
    	super.reset();
    	for (BaseAppManager manager : mRegisteredManagers) {
    		manager.reset();
    	}
    }
}
