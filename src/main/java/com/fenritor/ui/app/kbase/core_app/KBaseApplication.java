/*
 * On startup it sets logging from a boolean resource, asks the subclass for an app manager, and
 * falls back to an empty anonymous KBaseAppManager if the subclass returns null. It then calls
 * performCreate on whichever manager it ends up with. The static get method resolves the
 * KBaseApplication from any Context, which lets activities and services reach the manager through
 * getAppManager.
 */
package com.fenritor.ui.app.kbase.core_app;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;

import com.fenritor.R;
import com.fenritor.util.Log;

/**
 * common application in this project, hook for main application class, implement
 * these abstract methods for change costume...
 */
public abstract class KBaseApplication extends Application {

    protected String TAG = this.getClass().getSimpleName();

    private KBaseAppManager mAppManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // update config for application
        Log.enableLogcat(getResources().getBoolean(R.bool.logging));

        Log.i(TAG, "[onCreate] =========================Create main application================================");
        // The application itself is passed as the context, so the manager holds the application
        // until an activity reports its state.
        mAppManager = onCreateAppManager(this);
        if (mAppManager == null) {
			// Even with empty hooks, performCreate still registers the status bar tracker, so
			// tracking works without a subclass manager.
			mAppManager = new KBaseAppManager(this) {
				
				@Override
				protected void onDestroy() {
				}
				
				@Override
				protected void onCreate(Context application) {
				}
			};
		}
        mAppManager.performCreate(this);
    }

    protected abstract KBaseAppManager onCreateAppManager(Context context);

    @Override
    public void onTerminate() {
        super.onTerminate();
        Log.i(TAG, "[onTerminate] terminate main application");
    }
    
    public static KBaseApplication get(Context context) {
    	Application application = null;
        // Tries the context itself, then the Activity's or Service's application, then the
        // application context, and returns null if none of these is a KBaseApplication.
        if (KBaseApplication.class.isInstance(context)) {
            application = (KBaseApplication) context;
        } else {
        	if (Activity.class.isInstance(context)) {
    			application = ((Activity) context).getApplication();
    		} else if (Service.class.isInstance(context)) {
    			application = ((Service) context).getApplication();
    		}
        	if (!KBaseApplication.class.isInstance(application)) {
        		application = KBaseApplication.class.isInstance(context.getApplicationContext())?((KBaseApplication)context.getApplicationContext()):null;
        	} else {
        		application = (KBaseApplication)application;
        	}
        }
        return (KBaseApplication)application;
    }
    
    public static KBaseAppManager getAppManager(Context context) {
    	// When get finds no KBaseApplication it returns null, and this call throws a
    	// NullPointerException.
    	return get(context).getAppManager();
    }
    
    public KBaseAppManager getAppManager() {
    	return mAppManager;
    }
}
