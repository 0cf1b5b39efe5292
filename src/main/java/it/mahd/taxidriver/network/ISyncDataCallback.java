package it.mahd.taxidriver.network;

/**
 * Receives events from an ISyncManager for the lifetime of the registration.
 */
public interface ISyncDataCallback {
    /**
     * when start sync data
     */
    public void onSyncStart();

    /**
     * when got data
     */
    public void onSyncedData(TaxiModel doc);

    /**
     * when got error, reported as an exception
     */
    public void onSyncError(Exception e);

    /**
     * when got error, reported as a message
     */
    public void onSyncError(String message);
}
