/*
 * Tests ProfileActivity and SCCOnlinePayActivity as reached from Main after the real splash and
 * login screens, against a StubServer created for each test. setUp registers Posted on the default
 * EventBus, so every ServiceEvent and Command the screens post is recorded in order; tearDown
 * unregisters it, destroys any service, clears sticky events and stops the server. Each helper
 * builds the next activity from the intent the previous one queued, so loginToMain comes first and
 * openProfile or pay follow it. The assertions cover on-screen text, toasts and dialogs, the
 * account's state on the server and the app's settings.
 */
package it.mahd.taxidriver.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import it.mahd.taxidriver.Main;
import it.mahd.taxidriver.R;
import it.mahd.taxidriver.app.AdsunService;
import it.mahd.taxidriver.app.DDApplication;
import it.mahd.taxidriver.event.ServiceEvent;
import it.mahd.taxidriver.model.CircularImageView;
import it.mahd.taxidriver.model.Command;
import it.mahd.taxidriver.stub.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The profile and the online payment, opened from Main after a login, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileAndPaymentTest {
    private StubServer server;
    private StubServer.Account account;
    private DDApplication app;
    private ServiceController<AdsunService> service;
    /**
     * A new instance per test, since JUnit creates the test object for each test method, so the
     * list starts empty every time.
     */
    private final Posted posted = new Posted();

    /** What the screens post for the service and the meter. */
    public static class Posted {
        final List<Object> events = new ArrayList<>();

        @Subscribe
        public void onEvent(ServiceEvent event) {
            events.add(event.getCommand());
        }

        @Subscribe
        public void onEvent(Command command) {
            events.add(command.getCmd());
        }
    }

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        account = server.addAccount("1", "laixe01", "123456", "101", "Nguyen Van A");
        app = (DDApplication) RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("base_api_url", server.getBaseUrl()).commit();
        EventBus.getDefault().register(posted);
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        EventBus.getDefault().unregister(posted);
        EventBus.getDefault().removeAllStickyEvents();
        server.stop();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // The same polling as elsewhere: at most 400 rounds of 25 ms looper time plus a 25 ms
        // sleep, then a final assertion.
        for (int i = 0; i < 400 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
        }
        assertTrue(done.call());
    }

    /** The driver's way in: launcher, mode (KDV or CDV), login, Main. */
    private Main loginToMain(boolean kdv) throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        // kdv selects the mode button; the credentials below match the account added in setUp.
        splash.findViewById(kdv ? R.id.btnKDV : R.id.btnCDV).performClick();
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.edtUser)).setText("laixe01");
        ((EditText) login.findViewById(R.id.edtPass)).setText("123456");
        ((EditText) login.findViewById(R.id.edtSoTai)).setText("101");
        login.findViewById(R.id.btnLogin).performClick();
        // Waits with peek, then consumes the Main intent on the following line.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(Main.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private ProfileActivity openProfile(Main main) {
        main.findViewById(R.id.btnProfile).performClick();
        // Each call builds a new ProfileActivity, which is how the save test checks that stored
        // values come back on reopening.
        return Robolectric.buildActivity(ProfileActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void profileShowsDriverVehicleLastSyncAndAvatarAndSavesLocally() throws Exception {
        // 10 dispatched, 7 accepted, 2 cancelled and a vote of 4, which the profile must show as
        // "7/10", "2/10", "4.0" and a rating of 4.
        account.soCuocDuocDieu = 10;
        account.soCuocNhan = 7;
        account.soCuocHuy = 2;
        account.vote = 4;
        // An 8×8 PNG is written to TaxiAdsun/avatar.png on external storage before the profile
        // opens, so picture_iv must load it as a BitmapDrawable.
        File avatar = new File(Environment.getExternalStorageDirectory() + "/TaxiAdsun/avatar.png");
        avatar.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(avatar)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        final Main main = loginToMain(true);
        // The service is started so that its sync fills in the counters; waiting for "10" on Main
        // shows they have arrived before the profile reads them.
        service = Robolectric.buildService(AdsunService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        waitFor(() -> text(main, R.id.txtSoCuoc).contains("10"));

        ProfileActivity profile = openProfile(main);
        assertEquals("Nguyen Van A", text(profile, R.id.txtNameProfile));
        assertEquals("Số tài: 101", text(profile, R.id.txtSoTai));
        assertEquals("SĐT : laixe01", text(profile, R.id.usernameTool_txt));
        assertEquals("Biển số : 30A-000.01", text(profile, R.id.txt_bienso));
        assertEquals("Model xe : Vios", text(profile, R.id.txt_model));
        assertEquals("Số chỗ : 4 chỗ", text(profile, R.id.txt_socho));
        assertEquals("7/10", text(profile, R.id.txt_tylenhan));
        assertEquals("2/10", text(profile, R.id.txt_tylehuy));
        assertEquals("4.0", text(profile, R.id.txtStar));
        assertEquals(4f, ((RatingBar) profile.findViewById(R.id.pt_rb)).getRating(), 0.01f);
        assertTrue(((CircularImageView) profile.findViewById(R.id.picture_iv)).getDrawable() instanceof BitmapDrawable);

        ((EditText) profile.findViewById(R.id.profile_name)).setText("  Nguyen Van B ");
        ((EditText) profile.findViewById(R.id.profile_email)).setText("b@example.com");
        profile.findViewById(R.id.btn_profile_save).performClick();
        assertEquals("Đã lưu thông tin thành công", ShadowToast.getTextOfLatestToast());
        assertEquals("Nguyen Van B", app.getSettingUser().getName());
        // A freshly opened profile must show the saved email, so the save is persisted locally and
        // not only on screen.
        assertEquals("b@example.com", openProfile(main).<EditText>findViewById(R.id.profile_email).getText().toString());
    }

    private Dialog changePass(ProfileActivity profile, String old, String pass, String again) {
        // Opens the dialog from the profile's button, fills it, and then clicks the dialog's own
        // button with the same id. The dialog is returned so callers can check whether it closed.
        profile.findViewById(R.id.btn_change_pass).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_old_pass)).setText(old);
        ((EditText) dialog.findViewById(R.id.edt_new_pass)).setText(pass);
        ((EditText) dialog.findViewById(R.id.edt_re_pass)).setText(again);
        dialog.findViewById(R.id.btn_change_pass).performClick();
        return dialog;
    }

    private void waitForToast(String toast) throws Exception {
        // Compares against the latest toast, so callers reset ShadowToast when the same text could
        // already be there.
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void changePasswordOnServer() throws Exception {
        // The new password contains non-ASCII characters and '&'; account.pass must receive it
        // unchanged.
        Dialog dialog = changePass(openProfile(loginToMain(false)), "123456", "mới 7&89", "mới 7&89");
        waitForToast("Đổi mật khẩu thành công");
        assertEquals("mới 7&89", account.pass);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void changePasswordChecksRefusalAndServerDown() throws Exception {
        ProfileActivity profile = openProfile(loginToMain(false));
        // Empty fields are rejected on the device: a toast is shown, the dialog stays open, and
        // the server is not changed.
        assertTrue(changePass(profile, "123456", "", "").isShowing());
        assertEquals("Vui lòng điền đầy đủ thông tin!", ShadowToast.getTextOfLatestToast());
        changePass(profile, "123456", "moi789", "moi788");
        assertEquals("Nhập lại mật khẩu mới không khớp", ShadowToast.getTextOfLatestToast());

        // The wrong old password is refused by the server. The form stays open, while the latest
        // dialog, which is a different one since it is not showing, has been dismissed.
        Dialog refused = changePass(profile, "sai", "moi789", "moi789");
        waitForToast("Đổi mật khẩu không thành công");
        assertTrue(refused.isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("123456", account.pass);

        server.stop();
        // Clears the identical failure toast from the previous attempt so the wait can only match
        // a new one.
        ShadowToast.reset();
        changePass(profile, "123456", "moi789", "moi789");
        waitForToast("Đổi mật khẩu không thành công");
    }

    /** Opens the payment from Main, scans the QR text and waits for the result dialog. */
    private AlertDialog pay(Main main, String qr) throws Exception {
        // The activity chain is Main, then SCCOnlinePayActivity, then FullScannerActivity with
        // TypeThanhToan 0; feeding a scan result finishes the scanner, and the outcome appears as
        // an alert dialog.
        main.findViewById(R.id.btnThanhToan).performClick();
        SCCOnlinePayActivity pay = Robolectric.buildActivity(SCCOnlinePayActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The current time is shown as two-digit hour:minute followed by a
        // day/month/four-digit-year date.
        assertTrue(text(pay, R.id.txt_time_now).matches("\\d\\d:\\d\\d \\d\\d/\\d\\d/\\d{4}"));
        pay.findViewById(R.id.btnScanCode).performClick();
        Intent scan = shadowOf(pay).getNextStartedActivity();
        assertEquals(0, scan.getIntExtra("TypeThanhToan", -1));
        FullScannerActivity scanner = Robolectric.buildActivity(FullScannerActivity.class, scan).setup().get();
        scanner.handleResult(new Result(qr, null, null, BarcodeFormat.QR_CODE));
        assertTrue(scanner.isFinishing());
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void scannedPaymentConfirmedEndsKdvTrip() throws Exception {
        // The server knows transaction GD42 with code 8899, and the QR text below carries both, so
        // payment succeeds.
        server.addPayment("GD42", "8899");
        AlertDialog result = pay(loginToMain(true), "{\"Id\":\"GD42\",\"Code\":\"8899\"}");
        assertEquals("Thanh toán thành công", message(result));
        assertTrue(app.isThanhToanThanhCong.getValue());
        // In KDV mode a confirmed payment posts exactly one event: the end-of-trip service
        // command.
        assertEquals(1, posted.events.size());
        assertEquals(ServiceEvent.CMD_KET_THUC_CUOC, posted.events.get(0));
    }

    @Test
    public void paymentCdvVacantRefusedAndServerDown() throws Exception {
        // In CDV mode with IsSongSong set, success posts Command.VACANT to the meter instead of a
        // service command.
        app.IsSongSong.setValue(true);
        server.addPayment("GD42", "8899");
        Main main = loginToMain(false);
        assertEquals("Thanh toán thành công", message(pay(main, "{\"Id\":\"GD42\",\"Code\":\"8899\"}")));
        assertEquals(1, posted.events.size());
        assertEquals(Command.VACANT, posted.events.get(0));

        // Both resets are needed: the success flag must start false to show it stays false, and
        // pay() waits for a new alert dialog rather than returning the previous one.
        app.isThanhToanThanhCong.setValue(false);
        ShadowAlertDialog.reset();
        server.addPayment("GD43", "1111");
        // The server has GD43 with code 1111, but the scan sends 0000, so the transaction is
        // invalid, the flag stays false, and no event is added.
        assertEquals("Giao dịch không hợp lệ", message(pay(main, "{\"Id\":\"GD43\",\"Code\":\"0000\"}")));
        assertFalse(app.isThanhToanThanhCong.getValue());
        assertEquals(1, posted.events.size());

        server.stop();
        ShadowAlertDialog.reset();
        // With the server stopped, a different failure message appears and the event count stays
        // at 1.
        assertEquals("Giao dịch không thành công", message(pay(main, "{\"Id\":\"GD44\",\"Code\":\"1\"}")));
        assertEquals(1, posted.events.size());
    }
}
