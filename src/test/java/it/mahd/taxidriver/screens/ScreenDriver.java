package it.mahd.taxidriver.screens;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import it.mahd.taxidriver.Main;
import it.mahd.taxidriver.R;
import it.mahd.taxidriver.activity.LoginActivity;
import it.mahd.taxidriver.activity.SplashScreenActivity;
import it.mahd.taxidriver.app.DDApplication;
import it.mahd.taxidriver.stub.StubServer;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the screen tests share: the stand-in server with one driver, the app pointed at it, the
 * login a driver makes to reach Main, and reading what a screen shows.
 */
class ScreenDriver {
    final StubServer server;
    final StubServer.Account account;
    final DDApplication app;
    Main main;

    ScreenDriver() throws Exception {
        server = StubServer.start();
        account = server.addAccount("1", "laixe01", "123456", "101", "Nguyen Van A");
        app = (DDApplication) RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the base url is stored before the first activity built
        // below reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("base_api_url", server.getBaseUrl()).commit();
    }

    /** The day that lies the given number of days from today, as the screens' date fields show it. */
    static String day(int days) {
        // The L keeps the product a long: as an int, 25 days (2,160,000,000 ms) would already
        // overflow.
        return new SimpleDateFormat("dd/MM/yyyy").format(new Date(System.currentTimeMillis() + days * 86400000L));
    }

    /** Today (plus the given days) at the given time, as the server writes times. */
    static String time(int days, String hhmmss) {
        // time(1, "08:30:00") gives tomorrow's date in yyyy-MM-dd form followed by "T08:30:00".
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + days * 86400000L))
                + "T" + hhmmss;
    }

    /** Launcher, KDV, login: the Main a driver gets. */
    Main loginToMain() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        splash.findViewById(R.id.btnKDV).performClick();
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.edtUser)).setText("laixe01");
        ((EditText) login.findViewById(R.id.edtPass)).setText("123456");
        ((EditText) login.findViewById(R.id.edtSoTai)).setText("101");
        login.findViewById(R.id.btnLogin).performClick();
        // The login reply comes back asynchronously, so poll until a next activity has been
        // started. peek leaves it queued for the get below.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent intent = shadowOf(login).getNextStartedActivity();
        // The login must lead to Main and no other screen.
        assertEquals(Main.class.getName(), intent.getComponent().getClassName());
        main = Robolectric.buildActivity(Main.class, intent).setup().get();
        return main;
    }

    /** Taps a button of Main and returns the screen it opened, once its loading dialog is closed. */
    Fragment open(int button) throws Exception {
        main.findViewById(button).performClick();
        // Idle first so the click's fragment and its loading dialog appear. Otherwise the wait
        // below could pass before loading has even started.
        idle();
        waitFor(() -> !loadingShown());
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /** Taps a button of Main, leaves the screen it opened before its reply comes, and waits for that reply. */
    void openAndLeave(int button) throws Exception {
        main.findViewById(button).performClick();
        // The new fragment has to be added before it can be popped.
        main.getSupportFragmentManager().executePendingTransactions();
        // Popped at once, so the screen is gone when its reply arrives later.
        main.getSupportFragmentManager().popBackStackImmediate();
        waitFor(() -> !loadingShown());
    }

    static boolean loadingShown() {
        // Only the most recent dialog is checked. An earlier dialog still showing does not count.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    static void idle() {
        // Advances the paused main looper by 25 ms and runs what falls due in that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        // At most 400 rounds of 25 ms idle and 25 ms sleep, about 10 s of test time. After that
        // the assertion fails.
        for (int i = 0; i < 400 && !done.call(); i++) {
            idle();
            Thread.sleep(25);
        }
        assertTrue(done.call());
    }

    /** Each row of a list as the texts it shows, joined by " | ". */
    static List<String> rows(Fragment screen) {
        RecyclerView list = (RecyclerView) screen.getView().findViewById(R.id.cardList);
        // Idle so the list has laid out its rows. Only rows the RecyclerView holds as children are
        // read.
        idle();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder text = new StringBuilder();
            texts(list.getChildAt(i), text);
            rows.add(text.toString());
        }
        return rows;
    }

    private static void texts(View view, StringBuilder out) {
        // Invisible or gone views are skipped together with everything inside them.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts add nothing, so no blank fields appear between separators.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(out.length() > 0 ? " | " : "").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** A finger's tap on the row at the given index of the list. */
    static void tap(Fragment screen, int row) {
        RecyclerView list = (RecyclerView) screen.getView().findViewById(R.id.cardList);
        View child = list.getChildAt(row);
        // 5 px inside the row's top-left corner, so the touch lands on that row.
        float x = child.getLeft() + 5, y = child.getTop() + 5;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The UP comes 50 ms after the DOWN, a short tap and not a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }
}
