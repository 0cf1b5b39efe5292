package it.mahd.taxidriver.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.preference.PreferenceManager;
import android.util.Log;

import com.fenritor.ui.app.kbase.core_app.KBaseAppManager;
import com.fenritor.ui.app.kbase.core_app.KBaseApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import it.mahd.taxidriver.engine.BooleanPrefs;
import it.mahd.taxidriver.engine.IntPrefs;
import it.mahd.taxidriver.engine.StringPrefs;
import it.mahd.taxidriver.history.ChotCaItem;
import it.mahd.taxidriver.model.AppConfigs;
import it.mahd.taxidriver.model.ChotCaModelNew;
import it.mahd.taxidriver.model.PayOnlineModel;
import it.mahd.taxidriver.model.RemoteKey;
import it.mahd.taxidriver.model.SettingMode;
import it.mahd.taxidriver.model.SettingUserModel;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The application: its managers (DDAppManager), the state kept in the "adsun_prefs" preferences and
 * the file log.
 */
public class DDApplication extends KBaseApplication {
    /** The session token sent as the "token" header. */
    public final StringPrefs Token = new StringPrefs(this, "Token", "");
    /** The driver's and car's settings (SettingMode) as JSON. */
    public final StringPrefs Setting = new StringPrefs(this, "Setting", "");
    /** The display settings (SettingUserModel) as JSON. */
    public final StringPrefs SettingUser = new StringPrefs(this, "SettingUser", "");
    /** The meter's shift-closing snapshots (ChotCaModelNew), oldest first, as a JSON array. */
    public final StringPrefs ArrayChotCa = new StringPrefs(this, "ArrayChotCa", "");
    /** The pending online payment (PayOnlineModel) as JSON, empty when none. */
    public final StringPrefs PayOnline = new StringPrefs(this, "PayOnline", "");
    /**
     * The service sets this to true when the server rejects the token; a successful login sets it
     * back to false.
     */
    public final BooleanPrefs IsHandleLogout = new BooleanPrefs(this, "IsHandleLogout", false);
    public final BooleanPrefs IsSongSong = new BooleanPrefs(this, "IsSongSong", false);
    public final BooleanPrefs IsExit = new BooleanPrefs(this, "IsExit", false);
    public final BooleanPrefs isThanhToanThanhCong = new BooleanPrefs(this, "isThanhToanThanhCong", false);
    /** 1 for KDV, 0 for CDV. */
    public final IntPrefs typeApp = new IntPrefs(this, "typeApp", 0);
    /**
     * The daily log files that the server's log request uploads.
     */
    public final LogFile Logs = new LogFile(this);

    /**
     * Stands in for the remote configuration service: the RemoteKey values of the default
     * preferences (where the hosts are set) go into AppConfigs, at start and whenever they change.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener remoteConfig = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            // All three keys are copied on every change, whichever key changed; a missing key is
            // stored as null.
            for (String name : new String[]{RemoteKey.google_api_key, RemoteKey.ping_test_url, RemoteKey.ping_server_type}) {
                AppConfigs.getInstance().getConfig().putString(name, prefs.getString(name, null));
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // A first call with a null key loads the current values before any change arrives.
        remoteConfig.onSharedPreferenceChanged(prefs, null);
        // SharedPreferences holds listeners weakly, so this one is kept in a field to stay
        // registered.
        prefs.registerOnSharedPreferenceChangeListener(remoteConfig);
    }

    @Override
    protected KBaseAppManager onCreateAppManager(Context context) {
        return new DDAppManager(context);
    }

    public SettingMode getSetting() {
        // An empty or absent value parses to null, and a default SettingMode is returned instead.
        SettingMode setting = new Gson().fromJson(Setting.getValue(), SettingMode.class);
        return setting != null ? setting : new SettingMode();
    }

    public SettingUserModel getSettingUser() {
        SettingUserModel setting = new Gson().fromJson(SettingUser.getValue(), SettingUserModel.class);
        return setting != null ? setting : new SettingUserModel();
    }

    public boolean isKDV() {
        // Any value other than 1, including the default 0, counts as CDV.
        return typeApp.getValue() == 1;
    }

    public int getRequestedOrientation() {
        return getSettingUser().isOnlyportrait() ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    }

    /**
     * One item per closed shift: what the meter counted between two snapshots.
     */
    public ArrayList<ChotCaItem> getArrayChotCaItem() {
        ArrayList<ChotCaItem> items = new ArrayList<>();
        ArrayList<ChotCaModelNew> list = new Gson().fromJson(ArrayChotCa.getValue(),
                new TypeToken<ArrayList<ChotCaModelNew>>() {
                }.getType());
        if (list != null) {
            // n snapshots give n-1 shifts; for example, 3 snapshots give 2 items, and 0 or 1 give
            // none.
            for (int i = 1; i < list.size(); i++) {
                items.add(new ChotCaItem(list.get(i - 1), list.get(i)));
            }
        }
        return items;
    }

    /**
     * null clears it.
     */
    public void savePayOnlineInfo(PayOnlineModel payOnlineModel) {
        PayOnline.setValue(payOnlineModel == null ? "" : new Gson().toJson(payOnlineModel));
    }

    /**
     * The app's log: one file a day, logs/yyyy-MM-dd.txt in the app's files folder, each line the
     * time, the tag, the place and the message. These are the files a server's log request uploads.
     */
    public static class LogFile {
        private final Context context;

        LogFile(Context context) {
            this.context = context;
        }

        public File getFile(Date date) {
            File dir = new File(context.getFilesDir(), "logs");
            // The folder is created on every call, so a log written first thing on a new day still
            // has a place.
            dir.mkdirs();
            // The day comes from the default time zone, so a log request and the writer must agree
            // on it.
            return new File(dir, new SimpleDateFormat("yyyy-MM-dd").format(date) + ".txt");
        }

        /**
         * Synchronized, so lines from different threads are not interleaved within a file.
         */
        public synchronized void writeLog(String tag, String where, String msg) {
            Date now = new Date();
            // Opened in append mode; a new day's date starts a new file.
            try (FileWriter writer = new FileWriter(getFile(now), true)) {
                writer.write(new SimpleDateFormat("HH:mm:ss").format(now) + " " + tag + " " + where + ": " + msg + "\n");
            } catch (IOException e) {
                Log.e(tag, "writeLog " + e);
            }
        }
    }
}
