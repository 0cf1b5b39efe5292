package it.mahd.taxidriver.network;

/**
 * Runs data syncing and delivers results to the callbacks that are registered.
 */
public interface ISyncManager {
    // register to receive synced data
    public void registerSyncDataCallback(ISyncDataCallback callback);

    // un register, no longer receive
    public void unRegisterSyncDataCallback(ISyncDataCallback callback);

    // begin sync
    public void sync();

    // stop syncing
    public void stopSync();

    /**
     * True between sync and stopSync.
     */
    public boolean isSyncRunning();
}
