/*
 * Runs Geocode, GetDistanceandTimeAsyncTask and GetDirectionsAsyncTask against a StubServer that
 * setUp seeds with two places, with the maps, geocode and vietbando hosts all pointed at it
 * through preferences. Each test fires its requests, then polls with await, which sleeps and
 * drains the main looper so callbacks posted there get to run. Geocode results land in the shared
 * addresses and positions lists through one callback. Failure cases move the hosts to a port with
 * nothing listening, or to a path serving an HTML page, and check that callers get null or empty
 * results instead of an exception.
 */
package it.mahd.taxidriver.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import it.mahd.taxidriver.app.DDApplication;
import it.mahd.taxidriver.model.AppConfig;
import it.mahd.taxidriver.model.CustomeAddress;
import it.mahd.taxidriver.model.RemoteKey;
import it.mahd.taxidriver.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The map helpers against the stand-in map services: addresses and positions (Geocode), distance
 * and time (GetDistanceandTimeAsyncTask) and route points (GetDirectionsAsyncTask).
 */
@RunWith(RobolectricTestRunner.class)
public class MapsTest {
    private StubServer server;
    private DDApplication app;
    /**
     * Filled by the callback in arrival order; await conditions count their sizes, so each test's
     * indexes follow the order of its requests.
     */
    private final List<CustomeAddress> addresses = new ArrayList<>();
    private final List<LatLng> positions = new ArrayList<>();
    /**
     * One callback serves every Geocode call: reverse lookups add to addresses, forward lookups to
     * positions.
     */
    private final Geocode.IGeocodeCallback callback = new Geocode.IGeocodeCallback() {
        public void onCompleteAddress(CustomeAddress customeAddress) {
            addresses.add(customeAddress);
        }

        public void onCompleteLocation(LatLng latLng) {
            positions.add(latLng);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // Two places in the same district; each query below sits near one of them or names one, so
        // a result shows which place matched.
        server.addPlace("12", "Trần Hưng Đạo", "Phan Chu Trinh", "Hoàn Kiếm", "Hà Nội", 21.0245, 105.8560);
        server.addPlace("1", "Đinh Tiên Hoàng", "Hàng Trống", "Hoàn Kiếm", "Hà Nội", 21.0285, 105.8521);
        app = (DDApplication) RuntimeEnvironment.getApplication();
        setHosts(server.getBaseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * All three services share one URL, so a single call redirects every request; commit() writes
     * synchronously before the next request reads it.
     */
    private void setHosts(String url) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("maps_api_url", url)
                .putString("geocode_api_url", url).putString("vietbando_api_url", url).commit();
    }

    /**
     * Binds port 0 to get a free port, then closes the socket on leaving try, so the URL points at
     * a port that refuses connections.
     */
    private static String freeUrl() throws Exception {
        try (ServerSocket free = new ServerSocket(0)) {
            return "http://127.0.0.1:" + free.getLocalPort();
        }
    }

    /**
     * Polls up to 1000 times, sleeping 10 ms and idling the main looper each round, for about 10 s
     * in all. It does not assert, so each caller checks the results itself.
     */
    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * An AppConfig whose MapAPI carries only the provider Name and ApiKey, built from JSON with
     * Gson; the Name picks which service Geocode uses.
     */
    private static AppConfig config(String provider, String key) {
        return new Gson().fromJson("{\"MapAPI\":{\"Name\":\"" + provider + "\",\"ApiKey\":\"" + key + "\"}}", AppConfig.class);
    }

    @Test
    public void addressAndPositionThroughVietBanDo() throws Exception {
        // The server accepts only this key, so a result proves the configured key was sent.
        server.requireMapsKey("vbd-key");
        AppConfig config = config("VietBanDo", "vbd-key");
        // These coordinates lie about 0.0001° from place "12"; its formatted address joins number,
        // street, ward, district and city with ", ".
        new Geocode(app).getAddressFromLocation(config, 21.0246, 105.8561, callback);
        new Geocode(app).getLocationFromAddress(config, "Đinh Tiên Hoàng, Hoàn Kiếm", callback);
        // Both requests are sent before waiting; they fill separate lists, so the order of their
        // replies does not matter.
        await(() -> addresses.size() == 1 && positions.size() == 1);
        assertEquals("12, Trần Hưng Đạo, Phan Chu Trinh, Hoàn Kiếm, Hà Nội", addresses.get(0).getFormattedAddress());
        assertEquals(21.0285, positions.get(0).latitude, 1e-9);
        assertEquals(105.8521, positions.get(0).longitude, 1e-9);
    }

    @Test
    public void addressAndPositionThroughGoogle() throws Exception {
        server.requireMapsKey("g-key");
        // The reverse lookup here lands near place "1" and the forward lookup names place "12",
        // the other way round from the VietBanDo test.
        new Geocode(app).getAddressFromLocation(config("Google", "g-key"), 21.0284, 105.8520, callback);
        new Geocode(app).getLocationFromAddress(config("Google", "g-key"), "12 Trần Hưng Đạo, Hoàn Kiếm", callback);
        await(() -> addresses.size() == 1 && positions.size() == 1);
        assertEquals(21.0245, positions.get(0).latitude, 1e-9);
        assertEquals(105.8560, positions.get(0).longitude, 1e-9);
        CustomeAddress address = addresses.get(0);
        // Besides the formatted address, the Google reply is split into the components checked
        // below.
        assertEquals("1 Đinh Tiên Hoàng, Hàng Trống, Hoàn Kiếm, Hà Nội", address.getFormattedAddress());
        assertEquals("1", address.getStreetNumber());
        assertEquals("Đinh Tiên Hoàng", address.getRoute());
        assertEquals("Hàng Trống", address.getSubLocality());
        assertEquals("Hoàn Kiếm", address.getSubAdminArea());
        assertEquals("Hà Nội", address.getAdminArea());
    }

    @Test
    public void geocodeRefusedDownOrUnmatched() throws Exception {
        server.requireMapsKey("right");
        // VietBanDo refusing the key: a null address, and no position at all.
        new Geocode(app).getLocationFromAddress(config("VietBanDo", "wrong"), "Trần Hưng Đạo", callback);
        new Geocode(app).getAddressFromLocation(config("VietBanDo", "wrong"), 21.0245, 105.8560, callback);
        await(() -> addresses.size() == 1);
        assertNull(addresses.get(0));
        // An address that matches no place: no position either (both ran on the serial executor).
        new Geocode(app).getLocationFromAddress(config("VietBanDo", "right"), "", callback);
        new Geocode(app).getAddressFromLocation(config("VietBanDo", "right"), 21.0245, 105.8560, callback);
        await(() -> addresses.size() == 2);
        assertNotNull(addresses.get(1));
        assertTrue(positions.isEmpty());
        // Google refusing: a status other than OK gives an empty address, not null.
        new Geocode(app).getAddressFromLocation(config("Google", "wrong"), 21.0245, 105.8560, callback);
        await(() -> addresses.size() == 3);
        assertNull(addresses.get(2).getFormattedAddress());
        // Google down: null.
        setHosts(freeUrl());
        // Nothing listens at this host, so the request fails to connect.
        new Geocode(app).getAddressFromLocation(config("Google", "right"), 21.0245, 105.8560, callback);
        await(() -> addresses.size() == 4);
        assertNull(addresses.get(3));
        // VietBanDo answering an error page: a null address and no position, no crash.
        for (String service : new String[]{"WhatHere", "GeoCoding"}) {
            // HTML is registered under the WhatHere and GeoCoding service paths; moving the hosts
            // under /files/page serves those pages in place of the JSON replies.
            server.addFile("page/V2/service/PartnerPortalService.svc/rest/" + service, "<html>Error</html>".getBytes());
        }
        setHosts(server.getBaseUrl() + "/files/page");
        new Geocode(app).getLocationFromAddress(config("VietBanDo", "right"), "Trần Hưng Đạo", callback);
        new Geocode(app).getAddressFromLocation(config("VietBanDo", "right"), 21.0245, 105.8560, callback);
        await(() -> addresses.size() == 5);
        assertNull(addresses.get(4));
        assertTrue(positions.isEmpty());
    }

    /**
     * Builds the task from string coordinates, collects listener results, calls getDistance(""),
     * waits, and asserts that exactly one result arrived.
     */
    private DistanceModel distance(String latFrom, String lngFrom, String latTo, String lngTo) throws Exception {
        final List<DistanceModel> results = new ArrayList<>();
        GetDistanceandTimeAsyncTask task = new GetDistanceandTimeAsyncTask(app, latFrom, lngFrom, latTo, lngTo);
        task.setOnComplectedListener(results::add);
        task.getDistance("");
        await(() -> !results.isEmpty());
        assertEquals(1, results.size());
        return results.get(0);
    }

    @Test
    public void distanceAndTimeRetriedWithTheKey() throws Exception {
        // The service refuses the first request, which has no key; the retry sends the configured key.
        server.requireMapsKey("g-key");
        // The key is stored under the RemoteKey.google_api_key preference, where the retry finds
        // it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(RemoteKey.google_api_key, "g-key").commit();
        DistanceModel result = distance("10.77654", "106.70098", "10.77654", "106.70464");
        float[] metres = new float[1];
        // The expected distance is the straight-line one from Location.distanceBetween; the
        // tolerance allowed is 1% of it.
        Location.distanceBetween(10.77654, 106.70098, 10.77654, 106.70464, metres);
        assertEquals(metres[0], result.getDistance(), metres[0] / 100);
        // The service's 48 s for about 400 m is one minute (the straight-line estimate would say 3).
        assertEquals(1, result.getTimeWait());
    }

    @Test
    public void distanceFallsBackToStraightLine() throws Exception {
        setHosts(freeUrl());
        // With no server reachable, the result is that straight-line distance rounded to whole
        // metres, checked next.
        DistanceModel result = distance("10.77654", "106.70098", "10.77654", "106.70464");
        float[] metres = new float[1];
        Location.distanceBetween(10.77654, 106.70098, 10.77654, 106.70464, metres);
        // About 400 m gives 400 / 500 + 2 = 2.8, which rounds to 3 minutes.
        assertEquals(Math.round(metres[0]), result.getDistance());
        // About 400 m: 0.8 minutes, plus 2 for a short trip.
        assertEquals(Math.round(metres[0] / 500 + 2), result.getTimeWait());
    }

    /**
     * Requests a driving route between two fixed points on the thread pool executor, leaving the
     * listener unset when withListener is false; routes collects whatever the listener receives.
     */
    private List<List<LatLng>> directions(boolean withListener) throws Exception {
        final List<List<LatLng>> routes = new ArrayList<>();
        GetDirectionsAsyncTask task = new GetDirectionsAsyncTask(app, 10.77654, 106.70098, 10.76543, 106.68211, "driving", true);
        if (withListener) task.setOnCompleteDirectionsListener(routes::add);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // Waiting on the task's status instead of on routes lets the run without a listener be
        // waited for too.
        await(() -> task.getStatus() == AsyncTask.Status.FINISHED);
        return routes;
    }

    @Test
    public void routePointsForTheMap() throws Exception {
        // The route's first point has the origin's latitude, and its last point has the
        // destination's longitude.
        List<LatLng> points = directions(true).get(0);
        assertEquals(10.77654, points.get(0).latitude, 1e-6);
        assertEquals(106.68211, points.get(points.size() - 1).longitude, 1e-6);
    }

    @Test
    public void routeFailureGivesNullOrToast() throws Exception {
        setHosts(freeUrl());
        // With the host refusing connections, the listener is still called once, with null.
        List<List<LatLng>> routes = directions(true);
        assertEquals(1, routes.size());
        assertNull(routes.get(0));
        // With no listener set, the failure shows a toast instead.
        directions(false);
        assertEquals("Không tìm được đường!", ShadowToast.getTextOfLatestToast());
    }
}
