/*
 * Drives the app's start path under Robolectric against a StubServer created for each test. The
 * path runs from the launcher intent through SplashScreenActivity's mode buttons, LoginActivity,
 * Main, and then the AdsunService that Main asks to start. setUp gives each test a new server and
 * account, points the "base_api_url" preference at the server, and clears NotificationHandler's
 * cached instance. The helpers consume the intents that each screen queues, so loginToMain must
 * run before startService. Asynchronous outcomes (server replies, service syncs, notifications)
 * are polled with waitFor, which advances the main looper and real time together.
 */
package it.mahd.taxidriver;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import it.mahd.taxidriver.activity.LoginActivity;
import it.mahd.taxidriver.activity.NhanDiemActivityKDV;
import it.mahd.taxidriver.activity.SplashScreenActivity;
import it.mahd.taxidriver.app.AdsunService;
import it.mahd.taxidriver.app.DDApplication;
import it.mahd.taxidriver.event.ServiceEvent;
import it.mahd.taxidriver.model.TaxiModelNew;
import it.mahd.taxidriver.stub.StubServer;
import it.mahd.taxidriver.util.NotificationHandler;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start as the manifest joins it, against the stand-in server: launcher, login, Main and the
 * background service with its dispatch notification.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private StubServer server;
    /**
     * Replaced in every setUp; tests change its counters (soCuocNhan) or queue trips and log
     * requests on it before logging in.
     */
    private StubServer.Account account;
    private DDApplication app;
    /**
     * Set only by startService, so it stays null in tests that never start the service; tearDown
     * checks for that.
     */
    private ServiceController<AdsunService> service;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // The user, password and vehicle number are the ones login() types; the name is what Main
        // and the settings must show after login.
        account = server.addAccount("1", "laixe01", "123456", "101", "Nguyen Van A");
        app = (DDApplication) RuntimeEnvironment.getApplication();
        // Every request the app makes in this test reaches the per-test server only through this
        // preference key.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("base_api_url", server.getBaseUrl()).commit();
        // The handler keeps the first application's NotificationManager for good; each test has its own.
        Field handler = NotificationHandler.class.getDeclaredField("nHandler");
        handler.setAccessible(true);
        handler.set(null, null);
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        // The default bus is shared across tests, so sticky events such as the TaxiModelNew
        // checked after logout would otherwise leak into the next test.
        EventBus.getDefault().removeAllStickyEvents();
        server.stop();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 400 rounds, each running main-looper work due within 25 ms and then sleeping 25
        // ms, which gives roughly 10 s of real time (400 × 25 ms).
        for (int i = 0; i < 400 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
        }
        // The condition is checked once more after the loop, so a timeout fails the test instead
        // of passing silently.
        assertTrue(done.call());
    }

    private SplashScreenActivity launch() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Checks that the manifest makes SplashScreenActivity the launcher entry before setup()
        // runs create, start and resume.
        assertEquals(SplashScreenActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
    }

    private LoginActivity login(Intent intent, String pass) {
        // The intent carries whatever mode the splash button chose. The click returns before the
        // server answers, so callers must wait on the result.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.edtUser)).setText("laixe01");
        ((EditText) login.findViewById(R.id.edtPass)).setText(pass);
        ((EditText) login.findViewById(R.id.edtSoTai)).setText("101");
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    /** Logs in through the launcher and the login screen; returns the started Main. */
    private Main loginToMain() throws Exception {
        SplashScreenActivity splash = launch();
        // btnKDV picks the KDV mode, which launcherLoginMainShowsSync later confirms through
        // app.isKDV().
        splash.findViewById(R.id.btnKDV).performClick();
        final LoginActivity login = login(shadowOf(splash).getNextStartedActivity(), "123456");
        // peek leaves the intent queued, so the getNextStartedActivity call on the next line still
        // receives it.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(Main.class.getName(), main.getComponent().getClassName());
        return Robolectric.buildActivity(Main.class, main).setup().get();
    }

    /** Runs the service Main started, as the phone would. */
    private void startService(Main main) {
        // Consumes the service intent that Main queued, so Main must have been set up first and
        // each request can be used once.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(AdsunService.class.getName(), intent.getComponent().getClassName());
        // onStartCommand runs with flags 0 and startId 1; the controller is kept so tearDown can
        // destroy the service.
        service = Robolectric.buildService(AdsunService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void launcherLoginMainShowsSync() throws Exception {
        final Main main = loginToMain();
        assertTrue(app.isKDV());
        assertEquals("101", app.getSetting().getSotaiKdv());
        assertEquals("Nguyen Van A", app.getSetting().getDriverName());
        // A non-empty token shows the login reply was stored before Main was started.
        assertFalse(app.Token.getValue().isEmpty());
        startService(main);
        // The driver name appears only after the service's first sync with the server, hence the
        // wait rather than an immediate check.
        waitFor(() -> ((TextView) main.findViewById(R.id.txtTaiXe)).getText().toString().contains("Nguyen Van A"));
        assertEquals("Trạng thái: 0", ((TextView) main.findViewById(R.id.txtTrangThai)).getText().toString());
    }

    @Test
    public void lostServerChangesOnlyTheStateLine() throws Exception {
        // Set before login so that the first successful sync carries 3 accepted trips, which must
        // still be shown after the server is lost.
        account.soCuocNhan = 3;
        final Main main = loginToMain();
        startService(main);
        final TextView state = (TextView) main.findViewById(R.id.txtTrangThai);
        waitFor(() -> state.getText().toString().equals("Trạng thái: 0"));
        server.stop();
        // Asks the running service for a sync right away; with the server stopped, this sync
        // fails.
        EventBus.getDefault().post(newServiceEvent(ServiceEvent.CMD_SYNC));
        waitFor(() -> state.getText().toString().equals("Mất kết nối máy chủ"));
        // Only the state line changes; the name and counts from the earlier sync stay as they
        // were.
        assertEquals("Tài xế: Nguyen Van A", ((TextView) main.findViewById(R.id.txtTaiXe)).getText().toString());
        assertTrue(((TextView) main.findViewById(R.id.txtSoCuoc)).getText().toString().contains("nhận: 3"));
    }

    @Test
    public void launcherGoesToMainOnlyWithTokenAndNoHandledLogout() {
        // With a token set and IsHandleLogout true, the splash screen starts nothing. With the
        // same token and the flag cleared, it goes straight to Main.
        app.Token.setValue("t");
        app.IsHandleLogout.setValue(true);
        assertNull(shadowOf(launch()).getNextStartedActivity());
        app.IsHandleLogout.setValue(false);
        assertEquals(Main.class.getName(), shadowOf(launch()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginRefusedOrIncompleteShowsReasonAndStays() throws Exception {
        SplashScreenActivity splash = launch();
        // The CDV path; the same intent is reused below for the empty-password attempt.
        splash.findViewById(R.id.btnCDV).performClick();
        Intent intent = shadowOf(splash).getNextStartedActivity();
        final LoginActivity refused = login(intent, "sai");
        final TextView reason = (TextView) refused.findViewById(R.id.txtLoi);
        waitFor(() -> reason.getText().toString().equals("Sai tài khoản hoặc mật khẩu"));
        assertNull(shadowOf(refused).getNextStartedActivity());
        // A refused login must not store a token.
        assertTrue(app.Token.getValue().isEmpty());

        // The empty field is rejected on the device itself, so the message is already there
        // without waiting, and no activity is started.
        LoginActivity empty = login(intent, "");
        assertEquals("Vui lòng nhập đầy đủ tên đăng nhập, mật khẩu và số tài",
                ((TextView) empty.findViewById(R.id.txtLoi)).getText().toString());
        assertNull(shadowOf(empty).getNextStartedActivity());
    }

    private Notification notification(String title) {
        // Returns the first notification posted through the app's NotificationManager whose
        // EXTRA_TITLE equals title, or null when none matches.
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            if (title.equals(n.extras.getString(Notification.EXTRA_TITLE))) {
                return n;
            }
        }
        return null;
    }

    @Test
    public void dispatchBecomesNotificationOpeningNhanDiem() throws Exception {
        app.SettingUser.setValue("{\"isShowNoti\":true}");
        // The trip is queued before login, so the service finds it on its first exchanges and
        // turns it into the dispatch notification.
        server.offerTrip(account, "{\"Id\":\"77\",\"location\":{\"lat\":21.02,\"lng\":105.85,\"addr\":\"12 Hang Bai\"},"
                + "\"name\":\"Tran Thi B\",\"phone\":\"0912345678\",\"note\":\"Cong so 2\"}");
        startService(loginToMain());
        waitFor(() -> notification("NHẤN VÀO ĐỂ MỞ MÀN HÌNH ĐIỀU XE") != null);
        // getSavedIntent unwraps the PendingIntent, so building NhanDiemActivityKDV from it checks
        // that the customer name and address travel in the intent.
        Intent open = shadowOf(notification("NHẤN VÀO ĐỂ MỞ MÀN HÌNH ĐIỀU XE").contentIntent).getSavedIntent();
        assertEquals(NhanDiemActivityKDV.class.getName(), open.getComponent().getClassName());
        NhanDiemActivityKDV nhanDiem = Robolectric.buildActivity(NhanDiemActivityKDV.class, open).setup().get();
        assertEquals("Khách: Tran Thi B", ((TextView) nhanDiem.findViewById(R.id.txtTenKhach)).getText().toString());
        assertEquals("Đón tại: 12 Hang Bai", ((TextView) nhanDiem.findViewById(R.id.txtDiaChiKhach)).getText().toString());
    }

    @Test
    public void serviceSendsCommandsAndTurnsRefusedTokenIntoLogout() throws Exception {
        app.SettingUser.setValue("{\"isShowNoti\":true}");
        startService(loginToMain());
        // The first report shows the service is talking to the server before a command is posted.
        waitFor(() -> server.lastReport(account) != null);
        EventBus.getDefault().post(newServiceEvent(ServiceEvent.CMD_KET_THUC_CUOC));
        // The report's cmd field switches to CMD_KET_THUC_CUOC once the posted command has gone
        // out.
        waitFor(() -> ((Number) server.lastReport(account).get("cmd")).intValue() == ServiceEvent.CMD_KET_THUC_CUOC);

        // A token unknown to the server makes the next sync refused. The service must then set
        // IsHandleLogout, post an error TaxiModelNew as a sticky event, and notify with an intent
        // that opens LoginActivity.
        app.Token.setValue("het-han");
        EventBus.getDefault().post(newServiceEvent(ServiceEvent.CMD_SYNC));
        waitFor(() -> notification("XE ĐĂNG XUẤT") != null);
        assertTrue(app.IsHandleLogout.getValue());
        assertTrue(EventBus.getDefault().getStickyEvent(TaxiModelNew.class).isError());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(notification("XE ĐĂNG XUẤT").contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void logRequestUploadsThatDaysLog() throws Exception {
        app.Logs.writeLog("StartTest", "log", "dong nhat ky");
        // The requested day is today in yyyy-MM-dd, the same day as the line written just above,
        // so the upload must contain it.
        server.requestLog(account, "taixe101.txt", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        startService(loginToMain());
        waitFor(() -> server.uploadedLog(account) != null);
        assertTrue(server.uploadedLog(account).contains("filename=\"taixe101.txt\""));
        // The uploaded text holds the tag, the label and the message joined as "StartTest log:
        // dong nhat ky".
        assertTrue(server.uploadedLog(account).contains("StartTest log: dong nhat ky"));
    }

    @Test
    public void statusPostedAgainAfterAButtonNotification() {
        app.SettingUser.setValue("{\"isShowNoti\":true}");
        NotificationHandler handler = NotificationHandler.getInstance(app);
        handler.createBigtextNotification(app, "XE ĐĂNG XUẤT", "Nhấn vào để đăng nhập lại", app, NotificationHandler.PRIORITIZE_STATUS);
        handler.createButtonNotification(app, "Đăng nhập", "Phiên đã hết");
        handler.createBigtextNotification(app, "XE ĐĂNG XUẤT", "Nhấn vào để đăng nhập lại", app, NotificationHandler.PRIORITIZE_STATUS);
        assertTrue(notification("XE ĐĂNG XUẤT") != null);
    }

    /**
     * Builds an event that carries only a command code, as the service's subscribers receive it.
     */
    private static ServiceEvent newServiceEvent(int command) {
        ServiceEvent event = new ServiceEvent();
        event.setCommand(command);
        return event;
    }
}
