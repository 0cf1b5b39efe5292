/*
 * Bundles a settings manager and an image worker manager, both created once in the constructor and
 * handed out through getters. Subclasses can supply a different settings manager by overriding
 * onCreateSettingsManager, and onDestroy tears down both.
 */
package com.fenritor.ui.app.kbase;

import com.fenritor.android.task.BaseManager;
import com.fenritor.ui.app.kframework.KImageWorkerManager;

public class KMainManager extends BaseManager {

    private KSettingsManager mSettingsManager;
    private KImageWorkerManager mImageWorkerManager;

    public KMainManager(KBaseActivity context) {
        super(context);
        // Called from the constructor, so an override runs before the subclass's own fields are
        // initialised.
        mSettingsManager = onCreateSettingsManager();
        mImageWorkerManager = new KImageWorkerManager(context);
    }

    protected KSettingsManager onCreateSettingsManager() {
        return KSettingsManager.getInstance(mContext);
    }

    public KSettingsManager getSettingsManager() {
        return mSettingsManager;
    }
    
    public KImageWorkerManager getImageWorkerManager() {
        return mImageWorkerManager;
    }

    @Override
    protected void onDestroy() {

        if (mSettingsManager != null)
            mSettingsManager.destroy();
        
        if(mImageWorkerManager != null) {
            mImageWorkerManager.exitEarly(true);
            mImageWorkerManager.destroy();
        }
    }
}
