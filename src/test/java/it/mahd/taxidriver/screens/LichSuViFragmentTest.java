/*
 * Tests the wallet-change history for two wallets: btnViTien lists wallet 1 and btnViTien2 wallet
 * 2, from changes the test stores on the StubServer. Each row reads time and day, change,
 * resulting balance and note, newest first under a day header. The range test drives "Khác"
 * through DatePickerDialogs and checks the week limit applied before any request, a reversed range
 * the server refuses, the clearing of the range, and a stopped server.
 */
package it.mahd.taxidriver.screens;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;

import it.mahd.taxidriver.R;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static it.mahd.taxidriver.screens.ScreenDriver.day;
import static it.mahd.taxidriver.screens.ScreenDriver.rows;
import static it.mahd.taxidriver.screens.ScreenDriver.time;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Wallet histories (fragment.LichSuViFragment, types 0 and 1) opened from Main, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class LichSuViFragmentTest {
    private ScreenDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new ScreenDriver();
    }

    @After
    public void tearDown() {
        driver.server.stop();
    }

    /**
     * wallet selects which of the account's wallets receives the change.
     */
    private void addChange(int wallet, String time, int amount, String note) {
        driver.server.addWalletChange(driver.account, wallet,
                "{\"Time\":\"" + time + "\",\"SoThayDoi\":" + amount + ",\"GhiChu\":\"" + note + "\"}");
    }

    @Test
    public void eachWalletShowsItsChangesOfTodayByDay() throws Exception {
        addChange(1, time(0, "08:00:00"), 200000, "Nạp tiền");
        addChange(1, time(0, "09:15:00"), -30000, "Phí cuốc");
        addChange(2, time(0, "10:00:00"), 50000, "Thưởng");
        driver.loginToMain();

        List<String> rows = rows(driver.open(R.id.btnViTien));
        assertEquals(rows.toString(), 3, rows.size());
        assertEquals("Ngày " + day(0), rows.get(0));
        // The balance column is a running total: 200,000, then 200,000 − 30,000 = 170,000.
        assertEquals("09:15 " + day(0) + " | -30,000 VND | 170,000 VND | Phí cuốc", rows.get(1));
        assertEquals("08:00 " + day(0) + " | 200,000 VND | 200,000 VND | Nạp tiền", rows.get(2));

        // Back to Main before opening the second wallet's screen.
        driver.main.onBackPressed();
        rows = rows(driver.open(R.id.btnViTien2));
        assertEquals(rows.toString(), 2, rows.size());
        assertEquals("10:00 " + day(0) + " | 50,000 VND | 50,000 VND | Thưởng", rows.get(1));
    }

    /** Picks a day (days from today) in the screen's date dialog. */
    private static void pick(Fragment screen, int button, int days) {
        screen.getView().findViewById(button).performClick();
        // Idling here lets the click's dialog appear before it is fetched, and idling after the
        // positive button lets the chosen date reach the screen.
        ScreenDriver.idle();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        dialog.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ScreenDriver.idle();
    }

    @Test
    public void chosenRangeWithinAWeekRefusedRangeAndEmptyOrNoServer() throws Exception {
        // Ten days back and two days back; today's default listing holds neither, so the list
        // starts hidden.
        addChange(1, time(-10, "08:00:00"), 100000, "Nạp tiền");
        addChange(1, time(-2, "08:00:00"), -20000, "Phí cuốc");
        driver.loginToMain();
        Fragment screen = driver.open(R.id.btnViTien);
        assertEquals(View.GONE, screen.getView().findViewById(R.id.cardList).getVisibility());

        screen.getView().findViewById(R.id.btnKhac).performClick();
        pick(screen, R.id.btnSetStartTime, -3);
        pick(screen, R.id.btnSetEndTime, 0);
        screen.getView().findViewById(R.id.btn_xem_history).performClick();
        ScreenDriver.waitFor(() -> !ScreenDriver.loadingShown());
        List<String> rows = rows(screen);
        assertEquals(rows.toString(), 2, rows.size());
        assertEquals("Ngày " + day(-2), rows.get(0));
        // The balance 80,000 still counts the 100,000 change from ten days back, outside the
        // range: 100,000 − 20,000.
        assertTrue(rows.get(1), rows.get(1).endsWith("-20,000 VND | 80,000 VND | Phí cuốc"));

        // Seven days or more: refused before any request.
        pick(screen, R.id.btnSetStartTime, -7);
        screen.getView().findViewById(R.id.btn_xem_history).performClick();
        assertEquals("Vui lòng chọn khoảng thời gian không quá 1 tuần.", ShadowToast.getTextOfLatestToast());
        assertFalse(ScreenDriver.loadingShown());

        // An end before the start goes out; the server refuses it and the loading closes.
        pick(screen, R.id.btnSetStartTime, 0);
        // The end now lies a day before the start; no check on the device stops this request.
        pick(screen, R.id.btnSetEndTime, -1);
        screen.getView().findViewById(R.id.btn_xem_history).performClick();
        assertTrue(ScreenDriver.loadingShown());
        ScreenDriver.waitFor(() -> !ScreenDriver.loadingShown());
        // The refused request leaves the earlier two rows in place.
        assertEquals(2, rows(screen).size());

        // Leaving "Khác" clears the range.
        screen.getView().findViewById(R.id.btnThang).performClick();
        ScreenDriver.waitFor(() -> !ScreenDriver.loadingShown());
        assertEquals(View.GONE, screen.getView().findViewById(R.id.llSetTime).getVisibility());
        screen.getView().findViewById(R.id.btnKhac).performClick();
        screen.getView().findViewById(R.id.btn_xem_history).performClick();
        assertEquals("Vui lòng chọn đầy đủ ngày bắt đầu và ngày kết thúc.", ShadowToast.getTextOfLatestToast());

        driver.server.stop();
        // With the server stopped, the day view must show the loading and then close it.
        screen.getView().findViewById(R.id.btnNgay).performClick();
        assertTrue(ScreenDriver.loadingShown());
        ScreenDriver.waitFor(() -> !ScreenDriver.loadingShown());
    }
}
