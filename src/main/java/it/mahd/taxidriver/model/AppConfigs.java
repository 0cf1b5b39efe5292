package it.mahd.taxidriver.model;

import android.os.Bundle;

/**
 * Key to string configuration of the app (keys in RemoteKey), one instance per process.
 */
public class AppConfigs {
    private static AppConfigs instance;
    private final Bundle config = new Bundle();

    /**
     * synchronized so two threads calling it first cannot create two instances.
     */
    public static synchronized AppConfigs getInstance() {
        if (instance == null) {
            instance = new AppConfigs();
        }
        return instance;
    }

    public Bundle getConfig() {
        return config;
    }
}
