/*
 * Attaches NumberTextWatcher to an EditText, sets a fare, and reads back the grouped fare, the
 * discount and the net amount from two TextViews. setUp stores the car setting, model Vios with 4
 * seats, in app.Setting. Each trip JSON carries discount tiers; as the cases show, a tier naming
 * another model or seat count is skipped. The watcher also reports each edit to a listener, which
 * the last case counts.
 */
package it.mahd.taxidriver.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import it.mahd.taxidriver.app.DDApplication;
import it.mahd.taxidriver.model.SettingMode;
import it.mahd.taxidriver.model.ThongTinKhachHang;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The fare typed in on the payment step: grouped as it is typed, with the trip's discount and the
 * net amount shown.
 */
@RunWith(RobolectricTestRunner.class)
public class NumberTextWatcherTest {
    private DDApplication app;
    private EditText meter;
    private TextView net;
    private TextView promotion;
    /**
     * Incremented by the watcher's listener on each reported edit.
     */
    private int edits;

    @Before
    public void setUp() {
        app = (DDApplication) RuntimeEnvironment.getApplication();
        SettingMode setting = new SettingMode();
        setting.setModel("Vios");
        setting.setSocho(4);
        // The setting is stored as JSON text, the form the watcher reads the car's model and seat
        // count from.
        app.Setting.setValue(new Gson().toJson(setting));
    }

    /**
     * Fresh views and a fresh watcher for each case, so earlier cases leave no state; the trip
     * comes from JSON via Gson.
     */
    private void type(String info, String fare) {
        meter = new EditText(app);
        net = new TextView(app);
        promotion = new TextView(app);
        ThongTinKhachHang trip = new Gson().fromJson(info, ThongTinKhachHang.class);
        meter.addTextChangedListener(new NumberTextWatcher(meter, net, promotion, trip, app, isChange -> edits++));
        meter.setText(fare);
    }

    @Test
    public void fareShowsDiscountAndNet() {
        // 200,000 falls in the 100,001–500,000 tier with value 10, and ispercent makes that 10%,
        // so 20,000 off and 180,000 net; the Innova tier does not match the Vios.
        type("{\"isselloff\":true,\"ispercent\":true,\"condition\":[{\"min\":0,\"max\":100000,\"value\":5},"
                + "{\"min\":100001,\"max\":500000,\"value\":10},{\"min\":0,\"max\":500000,\"value\":50,\"model\":\"Innova\"}]}", "200000");
        assertEquals("200,000", meter.getText().toString());
        assertEquals("20,000", promotion.getText().toString());
        assertEquals("180,000", net.getText().toString());
    }

    @Test
    public void discountBranches() {
        // No tier for this car: the trip's fixed amount.
        type("{\"isselloff\":true,\"moneyselloff\":15000,\"condition\":[{\"min\":0,\"max\":500000,\"value\":50,\"socho\":7}]}", "50000");
        assertEquals("15,000", promotion.getText().toString());
        assertEquals("35,000", net.getText().toString());
        // An amount tier above the fare: the net stays at 0.
        type("{\"isselloff\":true,\"ispercent\":false,\"condition\":[{\"min\":0,\"max\":100000,\"value\":30000}]}", "20000");
        assertEquals("30,000", promotion.getText().toString());
        assertEquals("0", net.getText().toString());
        // No promotion: only the fare is grouped.
        type("{\"isselloff\":false,\"moneyselloff\":15000}", "1234567");
        assertEquals("1,234,567", meter.getText().toString());
        assertEquals("", promotion.getText().toString());
        // Emptied or not a number: left as typed.
        edits = 0;
        meter.setText("");
        meter.setText("abc");
        assertEquals("abc", meter.getText().toString());
        assertTrue(edits >= 2);
    }
}
