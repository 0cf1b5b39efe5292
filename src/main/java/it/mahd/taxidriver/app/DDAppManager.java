package it.mahd.taxidriver.app;

import android.content.Context;

import com.fenritor.ui.app.kbase.core_app.KBaseAppManager;
import com.fenritor.ui.app.kbase.core_app.KBaseApplication;

import it.mahd.taxidriver.network.SyncManager;
import it.mahd.taxidriver.network.WebApiManager;

/**
 * The app's managers: it creates the sync and the web API managers when the application starts
 * and registers them, so they follow the activities' states.
 */
public class DDAppManager extends KBaseAppManager {
    private SyncManager mSyncManager;
    private WebApiManager mWebApiManager;

    public DDAppManager(Context context) {
        super(context);
    }

    public static DDAppManager get(Context context) {
        // The cast holds because DDApplication.onCreateAppManager returns a DDAppManager.
        return (DDAppManager) KBaseApplication.getAppManager(context);
    }

    @Override
    protected void onCreate(Context application) {
        // The managers receive the application context, so they never keep a reference to an
        // activity.
        mSyncManager = new SyncManager(application);
        // Registered managers follow the activities' states through KBaseAppManager.
        registerManager(mSyncManager);
        mWebApiManager = new WebApiManager(application);
        registerManager(mWebApiManager);
    }

    public SyncManager getSyncManager() {
        return mSyncManager;
    }

    public WebApiManager getWebManager() {
        return mWebApiManager;
    }
}
