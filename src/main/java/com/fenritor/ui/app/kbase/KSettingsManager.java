/*
 * Wraps the default SharedPreferences in a process-wide singleton. Typed trackValue and getValue
 * pairs store and read values by key. isFirstTimeOpen and setFirstTimeOpen keep a per-screen flag
 * under a key built from a prefix plus either the object's simple class name or a given string.
 * Every write uses commit(), so it runs synchronously and its boolean result reports whether the
 * value was stored.
 */
package com.fenritor.ui.app.kbase;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fenritor.android.task.BaseManager;

public class KSettingsManager extends BaseManager {

    /**
     * Null until getInstance first runs, and null again after onDestroy.
     */
    private static KSettingsManager mInstance;

    private SharedPreferences mSharedPrefer;

    protected KSettingsManager(Context context) {
        super(context);
        this.mSharedPrefer = PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    public SharedPreferences getPreference() {
        return mSharedPrefer;
    }

    public static KSettingsManager getInstance(Context context) {
        // Not synchronized; the context from the first call is kept, and contexts from later calls
        // are ignored.
        if (mInstance == null) {
            mInstance = new KSettingsManager(context);
        }
        return mInstance;
    }

    public boolean isFirstTimeOpen(Object yourScreenInstance) {
        // Defaults to true until a false value is stored. For example, any instance of a class
        // named HomeScreen uses the key is_first_time_HomeScreen, so every instance of that class
        // shares one flag.
        return mSharedPrefer.getBoolean("is_first_time_" + yourScreenInstance.getClass().getSimpleName(), true);
    }

    public void setFirstTimeOpen(Object yourScreenInstance, boolean firstTime) {
        mSharedPrefer.edit().putBoolean("is_first_time_" + yourScreenInstance.getClass().getSimpleName(), firstTime)
                .commit();
    }

    /**
     * Passing a class's simple name here reads the same flag as the object overload does for an
     * instance of that class.
     */
    public boolean isFirstTimeOpen(String yourScreenKey) {
        return mSharedPrefer.getBoolean("is_first_time_" + yourScreenKey, true);
    }

    public void setFirstTimeOpen(String yourScreenKey, boolean firstTime) {
        mSharedPrefer.edit().putBoolean("is_first_time_" + yourScreenKey, firstTime).commit();
    }

    public boolean trackValue(String key, String value) {
        return mSharedPrefer.edit().putString(key, value).commit();
    }

    public String getValue(String key, String defaultValue) {
        return mSharedPrefer.getString(key, defaultValue);
    }

    public boolean trackValue(String key, int value) {
        return mSharedPrefer.edit().putInt(key, value).commit();
    }

    public int getValue(String key, int defaultValue) {
        return mSharedPrefer.getInt(key, defaultValue);
    }

    public boolean trackValue(String key, boolean value) {
        return mSharedPrefer.edit().putBoolean(key, value).commit();
    }

    public boolean getValue(String key, boolean defaultValue) {
        return mSharedPrefer.getBoolean(key, defaultValue);
    }

    public boolean trackValue(String key, long value) {
        return mSharedPrefer.edit().putLong(key, value).commit();
    }

    public long getValue(String key, long defaultValue) {
        return mSharedPrefer.getLong(key, defaultValue);
    }

    public boolean trackValue(String key, float value) {
        return mSharedPrefer.edit().putFloat(key, value).commit();
    }

    public float getValue(String key, float defaultValue) {
        return mSharedPrefer.getFloat(key, defaultValue);
    }

    public void logout() {
    }

    @Override
    protected void onDestroy() {
        // Clearing the static reference makes the next getInstance call build a new instance with
        // whatever context it receives.
        mInstance = null;
    }

    /**
     * SharedPreferences holds these listeners weakly, so the caller must keep its own reference
     * for callbacks to keep arriving.
     */
    public void registerOnPreferenceChangedCallback(SharedPreferences.OnSharedPreferenceChangeListener callbackListener) {
        mSharedPrefer.registerOnSharedPreferenceChangeListener(callbackListener);
    }

    public void unRegisterOnPreferenceChangedCallback(SharedPreferences.OnSharedPreferenceChangeListener callbackListener) {
        mSharedPrefer.unregisterOnSharedPreferenceChangeListener(callbackListener);
    }
}
