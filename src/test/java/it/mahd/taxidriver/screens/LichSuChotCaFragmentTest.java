/*
 * Tests the shift-closing history, which reads a JSON array of meter snapshots stored in
 * app.ArrayChotCa instead of asking the server. Each row under a day header shows the differences
 * between one snapshot and the one before it, so three snapshots give two rows and one gives none.
 * The delete button empties the stored value and hides both the list and itself.
 */
package it.mahd.taxidriver.screens;

import android.support.v4.app.Fragment;
import android.view.View;

import it.mahd.taxidriver.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static it.mahd.taxidriver.screens.ScreenDriver.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Shift-closing history (DongHo.LichSuChotCaFragment) opened from Main, from the closings the app stored. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class LichSuChotCaFragmentTest {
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
     * Shifts the current time by whole days of 86,400,000 ms.
     */
    private static Date day(int days) {
        return new Date(System.currentTimeMillis() + days * 86400000L);
    }

    /** A meter snapshot at closing: money (in hundreds), km and km with a passenger (in tenths), trips. */
    private static String snapshot(int days, double tien, double km, double kmSd, double cuoc) {
        // beginTime is the seconds, then "30", then "06", then ddMMyy, which the screen is
        // expected to show as 06:30 and the seconds on that day.
        return "{\"tien\":" + tien + ",\"km\":" + km + ",\"kmSd\":" + kmSd + ",\"cuoc\":" + cuoc
                + ",\"beginTime\":\"" + new SimpleDateFormat("ss'30'06ddMMyy").format(day(days)) + "\"}";
    }

    @Test
    public void closingsByDayAndTheDeleteButtonClearsThem() throws Exception {
        // Cumulative readings: today minus yesterday gives km (1400−1250)/10 = 15.0, km with a
        // passenger (380−280)/10 = 10.0, money (2300−1500)×100 = 80,000 and 9−6 = 3 trips;
        // yesterday minus three days back gives 25.0, 18.0, 150,000 and 6.
        driver.app.ArrayChotCa.setValue("[" + snapshot(-3, 0, 1000, 100, 0) + "," + snapshot(-1, 1500, 1250, 280, 6)
                + "," + snapshot(0, 2300, 1400, 380, 9) + "]");
        driver.loginToMain();
        Fragment screen = driver.open(R.id.btnChotCa);

        List<String> rows = rows(screen);
        // Two day headers and two rows; the oldest snapshot serves only as the base for the next
        // one.
        assertEquals(rows.toString(), 4, rows.size());
        String today = new SimpleDateFormat("dd/MM/yyyy").format(day(0));
        assertEquals("Ngày " + today, rows.get(0));
        assertTrue(rows.get(1), rows.get(1).startsWith("Bắt đầu: " + today + " 06:30:"));
        assertTrue(rows.get(1), rows.get(1).contains("Km: 15.0 | Km có khách: 10.0 | Tiền: 80,000 VND | Số cuốc: 3"));
        assertEquals("Ngày " + new SimpleDateFormat("dd/MM/yyyy").format(day(-1)), rows.get(2));
        assertTrue(rows.get(3), rows.get(3).contains("Km: 25.0 | Km có khách: 18.0 | Tiền: 150,000 VND | Số cuốc: 6"));

        View delete = screen.getView().findViewById(R.id.btnXoa);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        // After deletion the stored value is expected to be an empty string.
        assertEquals("", driver.app.ArrayChotCa.getValue());
        assertEquals(View.GONE, screen.getView().findViewById(R.id.cardList).getVisibility());
        assertEquals(View.GONE, delete.getVisibility());
    }

    @Test
    public void noClosingLeavesNothingToDelete() throws Exception {
        driver.app.ArrayChotCa.setValue("[" + snapshot(0, 0, 1000, 100, 0) + "]");
        driver.loginToMain();
        Fragment screen = driver.open(R.id.btnChotCa);
        assertEquals(View.GONE, screen.getView().findViewById(R.id.cardList).getVisibility());
        assertEquals(View.GONE, screen.getView().findViewById(R.id.btnXoa).getVisibility());
    }

    @Test
    public void anOlderSnapshotWithoutAFullTimeGivesNoDuration() throws Exception {
        // The first snapshot's beginTime has only four characters, so its row has no duration; its
        // kmSd of 0 makes the passenger distance (280−0)/10 = 28.0.
        driver.app.ArrayChotCa.setValue("[{\"tien\":0,\"km\":1000,\"kmSd\":0,\"cuoc\":0,\"beginTime\":\"3006\"}," + snapshot(0, 1500, 1250, 280, 6) + "]");
        driver.loginToMain();
        List<String> rows = rows(driver.open(R.id.btnChotCa));
        assertEquals(rows.toString(), 2, rows.size());
        assertTrue(rows.get(1), rows.get(1).endsWith("Km: 25.0 | Km có khách: 28.0 | Tiền: 150,000 VND | Số cuốc: 6 | Thời gian: "));
    }
}
