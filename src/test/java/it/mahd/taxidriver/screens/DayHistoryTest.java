/*
 * Tests the trip history screen through ScreenDriver: each test stores trips for the driver's
 * account on its StubServer, logs in to Main, opens the screen by its button id and reads the list
 * as strings through rows(), where a "Ngày ..." header precedes that day's trips. The default view
 * lists today's trips. "Khác" reveals start and end pickers whose range is checked on the device
 * before any request. The last test covers an empty answer and a stopped server.
 */
package it.mahd.taxidriver.screens;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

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

/** Trip history (history.DayHistory) opened from Main's "Lịch sử cuốc", against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class DayHistoryTest {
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
     * Builds one completed trip whose phone is "09120001" plus the id, so id "12" is listed as
     * "0912000112", and whose "Distacne" of 12500 is expected as "12.5 Km"; TimeEnd equals
     * TimeBegin.
     */
    private void addTrip(String id, String begin, int payment, boolean online, double money) {
        driver.server.addTrip(driver.account, "{\"Id\":\"" + id + "\",\"Account\":\"09120001" + id + "\",\"TimeBegin\":\"" + begin
                + "\",\"TimeEnd\":\"" + begin + "\",\"From\":{\"addr\":\"12 Hàng Bài\"},\"To\":{\"addr\":\"Nội Bài\"},"
                + "\"Distacne\":\"12500\",\"Money\":" + money + ",\"IsComplete\":true,\"HinhThucThanhToan\":" + payment
                + ",\"ThanhToanOnlineThanhCong\":" + online + "}");
    }

    @Test
    public void todaysTripsGroupedUnderTheirDayWithTotalAndPaymentTags() throws Exception {
        addTrip("11", time(0, "07:30:00"), 0, false, 80000);
        addTrip("12", time(0, "09:00:00"), 1, true, 150000);
        // Forty days back, outside today's listing, so only trips 11 and 12 appear.
        addTrip("13", time(-40, "09:00:00"), 0, false, 99000);
        driver.loginToMain();
        Fragment screen = driver.open(R.id.btnLichSuCuoc);

        List<String> rows = rows(screen);
        // One day header plus two trips, the 09:00 trip before the 07:30 one.
        assertEquals(rows.toString(), 3, rows.size());
        assertEquals("Ngày " + day(0), rows.get(0));
        assertTrue(rows.get(1), rows.get(1).startsWith("0912000112 | Từ: 09:00 " + day(0)));
        assertTrue(rows.get(1), rows.get(1).contains("12 Hàng Bài | Nội Bài | 12.5 Km | 150,000 VND"));
        // Payment form 1 with a successful online payment is expected to carry the online tag, and
        // form 0 in the next row the cash tag.
        assertTrue(rows.get(1), rows.get(1).endsWith("Tổng cộng: 150,000 VND | TT Online"));
        assertTrue(rows.get(2), rows.get(2).endsWith("Tổng cộng: 80,000 VND | Tiền mặt"));
        // The summary counts two trips and adds 80,000 and 150,000 to 230,000.
        assertEquals("2 Cuốc, 230,000 đồng", ((TextView) screen.getView().findViewById(R.id.txtSum)).getText().toString());
    }

    /** Picks a day (days from today) and time in the screen's date-time dialog. */
    private static void pick(Fragment screen, int button, int days, int hour) {
        screen.getView().findViewById(button).performClick();
        // The dialog the click opened is taken as the latest one Robolectric shows; the minute is
        // always set to 5, and confirming must close the dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        ((DatePicker) dialog.findViewById(R.id.datePicker)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH));
        ((TimePicker) dialog.findViewById(R.id.timePicker)).setCurrentHour(hour);
        ((TimePicker) dialog.findViewById(R.id.timePicker)).setCurrentMinute(5);
        dialog.findViewById(R.id.btnSetDateTime).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void chosenRangeIsLoadedOnlyWithinAWeek() throws Exception {
        // Trips three and five days back with payment forms 3 and 4; a range from four days back
        // to today keeps only the first.
        addTrip("21", time(-3, "10:00:00"), 3, false, 60000);
        addTrip("22", time(-5, "10:00:00"), 4, false, 70000);
        driver.loginToMain();
        Fragment screen = driver.open(R.id.btnLichSuCuoc);
        View khac = screen.getView().findViewById(R.id.btnKhac);
        khac.performClick();
        // The click must reveal the row that holds the start and end buttons.
        assertEquals(View.VISIBLE, screen.getView().findViewById(R.id.llSetTime).getVisibility());

        screen.getView().findViewById(R.id.btn_xem_history).performClick();
        assertEquals("Vui lòng chọn đầy đủ ngày bắt đầu và ngày kết thúc.", ShadowToast.getTextOfLatestToast());

        pick(screen, R.id.btnSetStartTime, -4, 0);
        pick(screen, R.id.btnSetEndTime, 0, 23);
        // The start button shows the hour and minute as "0:05" and the day without a leading zero
        // in day or month; the regex strips a zero at the start of day(-4) and one after each
        // slash.
        assertEquals("0:05 " + day(-4).replaceAll("^0|(?<=/)0", ""),
                ((TextView) screen.getView().findViewById(R.id.btnSetStartTime)).getText().toString());
        screen.getView().findViewById(R.id.btn_xem_history).performClick();
        // The request runs asynchronously, so the list is read only once the loading indicator has
        // closed.
        ScreenDriver.waitFor(() -> !ScreenDriver.loadingShown());
        List<String> rows = rows(screen);
        assertEquals(2, rows.size());
        assertEquals("Ngày " + day(-3), rows.get(0));
        // Payment form 3 is expected to show "SCC card".
        assertTrue(rows.get(1), rows.get(1).endsWith("SCC card"));

        // Eight days back to today is longer than a week, so a toast refuses it, no loading opens
        // and the earlier two rows stay.
        pick(screen, R.id.btnSetStartTime, -8, 0);
        screen.getView().findViewById(R.id.btn_xem_history).performClick();
        assertEquals("Vui lòng chọn khoảng thời gian không quá 1 tuần.", ShadowToast.getTextOfLatestToast());
        assertFalse(ScreenDriver.loadingShown());
        assertEquals(2, rows(screen).size());
    }

    @Test
    public void anUnfinishedTripInARecycledRowShowsNoDiscount() throws Exception {
        // Trip 31 today shows a zero discount in the first list; trip 32, two days back, has no
        // Money, empty addresses and IsComplete false.
        addTrip("31", time(0, "08:00:00"), 0, false, 80000);
        driver.server.addTrip(driver.account, "{\"Id\":\"32\",\"TimeBegin\":\"" + time(-2, "08:00:00") + "\",\"TimeEnd\":\""
                + time(-2, "08:00:00") + "\",\"From\":{},\"To\":{},\"Distacne\":\"0\",\"IsComplete\":false}");
        driver.loginToMain();
        Fragment screen = driver.open(R.id.btnLichSuCuoc);
        assertTrue(rows(screen).get(1), rows(screen).get(1).contains("Khuyến mãi: -0 VND"));
        screen.getView().findViewById(R.id.btnKhac).performClick();
        pick(screen, R.id.btnSetStartTime, -3, 0);
        pick(screen, R.id.btnSetEndTime, -1, 0);
        // Loading the range from three days back to yesterday puts trip 32 into row 1, the row
        // that showed trip 31, so discount text carried over from that row would fail the check.
        screen.getView().findViewById(R.id.btn_xem_history).performClick();
        ScreenDriver.waitFor(() -> !ScreenDriver.loadingShown());
        String row = rows(screen).get(1);
        assertTrue(row, row.endsWith("Chưa hoàn thành | Tiền mặt") && !row.contains("Khuyến mãi"));
    }

    @Test
    public void noTripOrNoServerLeavesNoListAndClosesTheLoading() throws Exception {
        driver.loginToMain();
        // The screen is opened and left once before this visit; on the second, empty answer the
        // toast shows and both the list and the sum are hidden.
        driver.openAndLeave(R.id.btnLichSuCuoc);
        Fragment screen = driver.open(R.id.btnLichSuCuoc);
        assertEquals("Không có dữ liệu trong thời gian trên.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.getView().findViewById(R.id.cardList).getVisibility());
        assertEquals(View.GONE, screen.getView().findViewById(R.id.txtSum).getVisibility());

        // With the server stopped, switching to btnTuan must show the loading and then close it.
        driver.server.stop();
        screen.getView().findViewById(R.id.btnTuan).performClick();
        assertTrue(ScreenDriver.loadingShown());
        ScreenDriver.waitFor(() -> !ScreenDriver.loadingShown());
    }
}
