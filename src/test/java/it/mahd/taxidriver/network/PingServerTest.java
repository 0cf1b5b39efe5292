package it.mahd.taxidriver.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;

import it.mahd.taxidriver.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The reachability probe against the stand-in server's port: results every second, one loop
 * after a restart, none once stopped.
 */
@RunWith(RobolectricTestRunner.class)
public class PingServerTest {
    @Test
    public void probeReportsRestartsAndStops() throws Exception {
        StubServer server = StubServer.start();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            // The "ping_test_url" preference points the probe at the stub server's port.
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("ping_test_url", server.getBaseUrl()).commit();
            final List<Long> results = Collections.synchronizedList(new ArrayList<Long>());
            PingServer ping = new PingServer(activity);
            ping.setOnPingServerResult(results::add);
            ping.startPing();
            // Waits at most 8 s (80 × 100 ms) while there is no result yet or the newest one is at
            // or above PingServer.TIMEOUT.
            for (int i = 0; i < 80 && (results.isEmpty() || results.get(results.size() - 1) >= PingServer.TIMEOUT); i++) {
                Thread.sleep(100);
            }
            assertTrue(results.toString(), results.get(results.size() - 1) < PingServer.TIMEOUT);

            // A second start replaces the loop: still one result a second.
            ping.startPing();
            int before = results.size();
            Thread.sleep(2500);
            // One loop at one result a second gives at most 3 in 2.5 s. A second loop left running
            // would push past that.
            assertTrue(results.toString(), results.size() - before <= 3);

            // Stopped: the loop ends within its five-second round.
            ping.onStop();
            // 5.5 s lets a round of up to five seconds finish. After that, 1.5 s must add no
            // result.
            Thread.sleep(5500);
            int stopped = results.size();
            Thread.sleep(1500);
            assertEquals(stopped, results.size());
        } finally {
            server.stop();
        }
    }
}
