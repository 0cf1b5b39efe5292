/*
 * Points GMapV2DirectionJson at a local StubServer through the "maps_api_url" preference, then
 * checks that the route it fetches between two points decodes into LatLng values. Only the first
 * and last points are compared, each to within 1e-6 degrees.
 */
package it.mahd.taxidriver.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.android.gms.maps.model.LatLng;

import it.mahd.taxidriver.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The route polyline from the directions service (the stand-in draws a straight line).
 */
@RunWith(RobolectricTestRunner.class)
public class GMapV2DirectionJsonTest {
    @Test
    public void routeIsDecodedIntoPoints() throws Exception {
        StubServer server = StubServer.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            // commit() writes synchronously, so the URL is in place before getPointList builds its
            // request.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("maps_api_url", server.getBaseUrl()).commit();
            GMapV2DirectionJson direction = new GMapV2DirectionJson();
            direction.setParams(new LatLng(10.77654, 106.70098), new LatLng(10.76543, 106.68211), "driving");
            List<LatLng> points = direction.getPointList(context);
            // The start point comes first and the destination last.
            assertEquals(2, points.size());
            assertEquals(10.77654, points.get(0).latitude, 1e-6);
            assertEquals(106.68211, points.get(1).longitude, 1e-6);
        } finally {
            // Stopped in finally so the server's port is released even when an assertion fails.
            server.stop();
        }
    }
}
