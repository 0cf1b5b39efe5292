/*
 * Drives SyncManager and WebApiManager against a StubServer started anew for each test. setUp
 * registers one account, points the "base_api_url" preference at that server and registers a
 * callback that fills the synced and errors lists. sync() then waits on those lists, idling the
 * main looper between checks. A sync that should succeed needs login() first, since the token it
 * returns goes into the DeviceModel.
 */
package it.mahd.taxidriver.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import it.mahd.taxidriver.app.DDApplication;
import it.mahd.taxidriver.model.LoginModel;
import it.mahd.taxidriver.model.TaxiModelNew;
import it.mahd.taxidriver.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/**
 * The sync with the dispatch server, through the managers the application creates, against the
 * stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncManagerTest {
    private StubServer server;
    private StubServer.Account account;
    private DDApplication app;
    /**
     * Cleared at the start of each sync(); every model the callback delivers lands here, error
     * models included, as syncErrorsAreReported reads its error results from it.
     */
    private final List<TaxiModel> synced = new ArrayList<>();
    /**
     * Receives both the exception and the message form of onSyncError; after one refused and one
     * unreachable sync the error test expects exactly two entries.
     */
    private final List<String> errors = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // login() later posts "101", "1" and "123456", the same values given here, so this is the
        // account the tests sign in as.
        account = server.addAccount("1", "laixe01", "123456", "101", "Nguyen Van A");
        app = (DDApplication) RuntimeEnvironment.getApplication();
        setBaseUrl(server.getBaseUrl());
        SyncManager.get(app).registerSyncDataCallback(new ISyncDataCallback() {
            public void onSyncStart() {
            }

            public void onSyncedData(TaxiModel doc) {
                synced.add(doc);
            }

            public void onSyncError(Exception e) {
                errors.add(e.toString());
            }

            public void onSyncError(String message) {
                errors.add(message);
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * commit() writes synchronously, so the very next request already builds its URL from the new
     * value.
     */
    private void setBaseUrl(String url) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("base_api_url", url).commit();
    }

    /** Logs in through WebApiManager as the login screen does and keeps the token. */
    private String login() throws Exception {
        LoginModel login = new LoginModel();
        login.buildData("101", "1", "123456", "serial-1");
        ServerResult result = WebApiManager.requestPostServer(app, Url.getLoginUrl(app), null, login);
        assertTrue(result.toString(), result.isOK());
        app.Token.setValue(result.content.getString("token"));
        return app.Token.getValue();
    }

    /**
     * Sends one position report with the given coordinates and token and returns the single model
     * the callback delivers; exactly one delivery is expected, on failure as on success.
     */
    private TaxiModelNew sync(String token, double lat, double lng) throws Exception {
        synced.clear();
        SyncManager.get(app).syncDocsByParam(new DeviceModel(lat, lng, 30, 0, 90, "sn", "Nguyen Van A", token,
                "", "1.0", "", 80, false, true, true));
        // Up to 400 rounds of 10 ms, about four seconds; idling the main looper lets callbacks
        // posted there run.
        for (int i = 0; i < 400 && synced.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, synced.size());
        return (TaxiModelNew) synced.get(0);
    }

    @Test
    public void syncRoundTripFillsTaxiModel() throws Exception {
        String token = login();
        account.vote = 4.5;
        server.addWalletChange(account, 1, "{\"Time\":\"2020-01-02T10:00:00\",\"SoThayDoi\":50000,\"GhiChu\":\"nap\"}");
        // This first report sets the earlier position; the second one is 0.01° further north.
        sync(token, 10.77, 106.70);
        server.offerTrip(account, "{\"Id\":\"77\",\"location\":{\"lat\":10.8,\"lng\":106.71,\"addr\":\"1 Le Loi\"},"
                + "\"name\":\"Khach\",\"phone\":\"0900\",\"note\":\"\",\"isselloff\":true,\"ispercent\":true,"
                + "\"condition\":[{\"min\":0,\"max\":100000,\"value\":10}]}");
        TaxiModelNew taxi = sync(token, 10.78, 106.70);

        assertFalse(taxi.isError());
        assertEquals("Nguyen Van A", taxi.getDriverName());
        assertTrue(taxi.isGps());
        assertEquals(10.78, taxi.getLat(), 1e-9);
        // 0.01° of latitude is about 1,112 m (6,371 km × π / 180 × 0.01), the distance expected
        // between the two reports, within 1 m.
        assertEquals(1112, taxi.getDistance(), 1);
        assertEquals(50000, taxi.getViTien(), 0);
        assertEquals(4.5, taxi.getVote(), 0);
        assertEquals(24, taxi.getCommand());
        assertEquals("Khach", taxi.getInfo_name());
        assertEquals(10, taxi.getConditionSeal().get(0).getValue(), 0);
        assertEquals("1 Le Loi", taxi.getThongTinKhachHang().getLocation().getAddr());
        // The 90 passed as the fifth DeviceModel argument is expected to arrive at the server as
        // the report's "angle".
        assertEquals(90.0, ((Number) server.lastReport(account).get("angle")).doubleValue(), 0);
    }

    @Test
    public void syncErrorsAreReported() throws Exception {
        TaxiModelNew refused = sync("not-a-token", 10.77, 106.70);
        assertTrue(refused.isError());
        assertEquals(401, refused.getHttpErrorCode());

        int port;
        // Binding port 0 picks a free port; the socket closes at the end of the block, so the URL
        // below points at a port with no listener.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        setBaseUrl("http://127.0.0.1:" + port);
        TaxiModelNew unreachable = sync("any", 10.77, 106.70);
        assertTrue(unreachable.isError());
        // With no server reachable the error model carries 100 rather than an HTTP status.
        assertEquals(100, unreachable.getHttpErrorCode());
        assertEquals(2, errors.size());

        // A truncated JSON body still yields a model, with command 0, rather than null.
        TaxiModelNew bad = SyncManager.parsetoObject("{\"State\":3,\"Rank\":");
        assertNotNull(bad);
        assertEquals(0, bad.getCommand());
    }

    @Test
    public void loginRefusedWithWrongPassword() throws Exception {
        LoginModel login = new LoginModel();
        login.buildData("101", "1", "wrong", "serial-1");
        ServerResult result = WebApiManager.requestPostServer(app, Url.getLoginUrl(app), null, login);
        assertTrue(result.isAuthFails());
    }
}
