/*
 * Checks the address suggestion adapter against StubServer, which serves two places in one
 * district and demands a maps key. Setup points the adapter's service URL preference at the server
 * and builds the adapter from a JSON config carrying the same key. Each lookup runs the adapter's
 * filter on a worker thread while the test thread idles the main looper. The adapter's rows and
 * its data-set invalidations are then read back.
 */
package it.mahd.taxidriver.PlaceAutocomplete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.database.DataSetObserver;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Filter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import it.mahd.taxidriver.model.AppConfig;
import it.mahd.taxidriver.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Address suggestions from the stand-in VietBanDo service, as an AutoCompleteTextView asks them.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoCompleteAdapterTest {
    private StubServer server;
    private AutoCompleteAdapter adapter;
    private int invalidated;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        server.addPlace("12", "Trần Hưng Đạo", "Phan Chu Trinh", "Hoàn Kiếm", "Hà Nội", 21.0245, 105.8560);
        server.addPlace("1", "Đinh Tiên Hoàng", "Hàng Trống", "Hoàn Kiếm", "Hà Nội", 21.0285, 105.8521);
        // The server only answers requests carrying this key, the same one the config below hands
        // the adapter.
        server.requireMapsKey("vbd-key");
        // commit writes at once, so the URL is set before the adapter is built and reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("vietbando_api_url", server.getBaseUrl()).commit();
        AppConfig config = new Gson().fromJson("{\"MapAPI\":{\"Name\":\"VietBanDo\",\"ApiKey\":\"vbd-key\"}}", AppConfig.class);
        adapter = new AutoCompleteAdapter(RuntimeEnvironment.getApplication(), config, null, null, null);
        // Counts invalidations to check how often the adapter drops its list.
        adapter.registerDataSetObserver(new DataSetObserver() {
            public void onInvalidated() {
                invalidated++;
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Filters on a worker thread, as the text view's filter does, while this thread runs the main looper. */
    private void filter(String text) throws Exception {
        Filter filter = adapter.getFilter();
        // The filter's results are posted to the main looper; this thread idles it every 10 ms,
        // giving up after 1000 rounds, about 10 s.
        Thread worker = new Thread(() -> filter.filter(text));
        worker.start();
        for (int i = 0; i < 1000 && worker.isAlive(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(worker.isAlive());
    }

    @Test
    public void suggestionsFromVietBanDo() throws Exception {
        assertEquals(0, adapter.getCount());
        filter("trần hưng");
        // Only the first place's street matches, so one row; its first line joins the place's
        // first value and the street.
        assertEquals(1, adapter.getCount());
        View row = adapter.getView(0, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        assertEquals("12 Trần Hưng Đạo", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        assertEquals("Phan Chu Trinh, Hoàn Kiếm, Hà Nội", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
    }

    @Test
    public void shortTextAsksNothingAndKeepsTheList() throws Exception {
        filter("hoàn kiếm");
        assertEquals(2, adapter.getCount());
        // Too short to send a request; across both filters one invalidation is counted and the two
        // places from the earlier search stay.
        filter("hà");
        assertEquals(1, invalidated);
        assertEquals(2, adapter.getCount());
    }
}
