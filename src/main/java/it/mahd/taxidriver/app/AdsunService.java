/*
 * Runs a self-rescheduling loop on a main-thread Handler: syncRunnable calls sync and posts itself
 * again TIME_SYNC ms later. A ServiceEvent restarts the loop at once, so its command goes out
 * without waiting. Each report carries the device id, driver name, token, app version and battery
 * state, plus the meter data from MeterLink. Results come back through the ISyncDataCallback
 * methods. A 401 answer marks the logout and stops the service; onDestroy then removes the loop,
 * the meter link and the registrations.
 */
package it.mahd.taxidriver.app;

import android.app.Service;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;

import com.fenritor.network.util.HttpParamsList;

import it.mahd.taxidriver.event.ServiceEvent;
import it.mahd.taxidriver.event.ServiceToLoginEvent;
import it.mahd.taxidriver.model.TaxiModelNew;
import it.mahd.taxidriver.network.DeviceModel;
import it.mahd.taxidriver.network.ISyncDataCallback;
import it.mahd.taxidriver.network.RequestServer;
import it.mahd.taxidriver.network.SyncManager;
import it.mahd.taxidriver.network.TaxiModel;
import it.mahd.taxidriver.util.NotificationHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Background sync with the dispatch server: every TIME_SYNC ms it reports the device through
 * SyncManager, posts each result as the sticky TaxiModelNew and turns dispatch, logout and log
 * requests into notifications or uploads. Screens send it commands as ServiceEvent.
 */
public class AdsunService extends Service implements ISyncDataCallback {
    private static final String TAG = "AdsunService";
    public static final int TIME_SYNC = 5000;
    private static final String BOUNDARY = "----WebKitFormBoundaryNx8fltdEXytGmTXy";
    private final Handler handler = new Handler();
    /**
     * Only touched on the main thread (by the Handler and the MAIN-mode subscriber), so a second
     * ServiceEvent arriving before the next report replaces the first command.
     */
    private int cmd = ServiceEvent.CMD_SYNC;
    private String version;
    private final MeterLink meterLink = new MeterLink(this);
    private final Runnable syncRunnable = new Runnable() {
        @Override
        public void run() {
            sync();
            // Rescheduled after the sync call, so TIME_SYNC is the gap from the end of one round
            // to the start of the next; a skipped round still reschedules.
            handler.postDelayed(this, TIME_SYNC);
        }
    };

    private DDApplication getApp() {
        return (DDApplication) getApplication();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Notification channels exist only from Android 8.0, where notifications need one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationHandler.createChannel(this, NotificationHandler.CHANNEL_ID_1, "Taxi", false);
        }
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            Log.e(TAG, "version " + e);
        }
        EventBus.getDefault().register(this);
        SyncManager.get(this).registerSyncDataCallback(this);
        // Sticky, so a login screen that registers later still learns that the service is up;
        // onDestroy removes it again.
        EventBus.getDefault().postSticky(new ServiceToLoginEvent(ServiceToLoginEvent.ServiceToLoginCommand.LOGIN_AVAILIBLE));
        handler.post(syncRunnable);
        meterLink.start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it; the intent itself
        // carries nothing used here.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Removing the pending round first keeps a sync from starting while the service tears
        // down.
        handler.removeCallbacks(syncRunnable);
        meterLink.stop();
        SyncManager.get(this).unRegisterSyncDataCallback(this);
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeStickyEvent(ServiceToLoginEvent.class);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * One report of the device; a pending screen command goes out with it once. While the last
     * report is still running, this round is skipped and the command waits for the next.
     */
    private void sync() {
        if (SyncManager.get(this).isSyncRunning()) {
            return;
        }
        BatteryManager battery = (BatteryManager) getSystemService(BATTERY_SERVICE);
        DeviceModel device = new DeviceModel(cmd, Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID),
                getApp().getSetting().getDriverName(), getApp().Token.getValue(), "", version,
                battery.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY), battery.isCharging());
        cmd = ServiceEvent.CMD_SYNC;
        meterLink.updateData(device);
        SyncManager.get(this).syncDocsByParam(device);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ServiceEvent event) {
        cmd = event.getCommand();
        // Ending a trip also removes the pickup notification that commands 24 and 15 raise.
        if (cmd == ServiceEvent.CMD_KET_THUC_CUOC) {
            NotificationHandler.getInstance(this).remove(NotificationHandler.PRIORITIZE_DON_KHACH);
        }
        // Dropping the scheduled round and posting a new one sends the command right away; the
        // loop then continues from this round.
        handler.removeCallbacks(syncRunnable);
        handler.post(syncRunnable);
    }

    @Override
    public void onSyncStart() {
    }

    @Override
    public void onSyncedData(TaxiModel doc) {
        // Posted before any check, so sticky subscribers such as NhanDiemActivity see every
        // result, errors included; the cast expects SyncManager to deliver TaxiModelNew instances.
        EventBus.getDefault().postSticky((TaxiModelNew) doc);
        if (doc.getHttpErrorCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            // The server no longer accepts the token: the car has been logged out.
            // What the session showed goes before the logout notice.
            getApp().IsHandleLogout.setValue(true);
            NotificationHandler.getInstance(this).remove(NotificationHandler.PRIORITIZE_LOST_DATA);
            NotificationHandler.getInstance(this).createBigtextNotification(this, "XE ĐĂNG XUẤT",
                    "Nhấn vào để đăng nhập lại", getApp(), NotificationHandler.PRIORITIZE_STATUS);
            stopSelf();
            return;
        }
        if (doc.isError()) {
            return;
        }
        // Commands 24 and 15 raise the pickup notification built from the customer's name, phone
        // and address, and 26 triggers a log upload; other commands are only posted.
        if (doc.getCommand() == 24 || doc.getCommand() == 15) {
            NotificationHandler.getInstance(this).createBigtextNotification(this, "NHẤN VÀO ĐỂ MỞ MÀN HÌNH ĐIỀU XE",
                    doc.getInfo_name() + " - " + doc.getInfo_phone() + ": " + doc.getInfo_address(),
                    getApp(), NotificationHandler.PRIORITIZE_DON_KHACH);
        } else if (doc.getCommand() == 26) {
            uploadLog(doc.getFileName(), doc.getTimeFileLog());
        }
    }

    /**
     * Answers the server's log request (state 26) with that log file as a multipart body.
     */
    private void uploadLog(String fileName, String time) {
        try {
            // The log of the asked day (Time starts with yyyy-MM-dd), sent under the asked name.
            File file = getApp().Logs.getFile(new SimpleDateFormat("yyyy-MM-dd").parse(time));
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // The body is a single multipart part: the boundary line, the headers and a blank
            // line, then the file bytes and the closing boundary ending in "--".
            body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
                    + fileName + "\"\r\nContent-Type: text/plain\r\n\r\n").getBytes("UTF-8"));
            InputStream in = new FileInputStream(file);
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            body.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
            HttpParamsList params = new HttpParamsList();
            params.put("FileName", fileName);
            params.put("Time", time);
            new RequestServer.uploadFile(this, getApp().Token.getValue(), body.toByteArray(), params,
                    new RequestServer.uploadFile.ResultServerInterface() {
                        @Override
                        public void OnResultListener(String response) {
                            Log.d(TAG, "uploadlog " + response);
                        }
                    }).execute();
        } catch (Exception e) {
            Log.e(TAG, "uploadlog " + e);
        }
    }

    @Override
    public void onSyncError(Exception e) {
        // Sync failures are only logged; the loop keeps its schedule and tries again on the next
        // round.
        Log.w(TAG, "sync " + e);
    }

    @Override
    public void onSyncError(String message) {
        Log.w(TAG, "sync " + message);
    }
}
