/*
 * Tests RequestServer.SendImage and ServerRequestWithHeader against a StubServer started for each
 * test, after setUp logs in once through WebApiManager and keeps both the token and the whole
 * login result. send() starts an image upload and waits for its single reply. The upload test
 * checks the server's echo of id, time, file name and size, then three failures that must each
 * reply null. The JSON test checks a header-authenticated post, that a later result leaves an
 * earlier one's content alone, and that a failure returns nothing.
 */
package it.mahd.taxidriver.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import com.fenritor.network.util.HttpParamsList;

import it.mahd.taxidriver.app.DDApplication;
import it.mahd.taxidriver.model.LoginModel;
import it.mahd.taxidriver.stub.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/**
 * A camera image sent to the upload endpoint and a JSON post with headers, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadsTest {
    private StubServer server;
    private DDApplication app;
    private String token;
    /**
     * Kept so jsonPostWithHeaders can check its content after other requests have run.
     */
    private ServerResult loggedIn;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        server.addAccount("1", "laixe01", "123456", "101", "Nguyen Van A");
        app = (DDApplication) RuntimeEnvironment.getApplication();
        setBaseUrl(server.getBaseUrl());
        LoginModel login = new LoginModel();
        login.buildData("101", "1", "123456", "serial-1");
        loggedIn = WebApiManager.requestPostServer(app, Url.getLoginUrl(app), null, login);
        token = loggedIn.content.getString("token");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void setBaseUrl(String url) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("base_api_url", url).commit();
    }

    private String send(String token, String path) throws Exception {
        // replies::add also records a null reply, so a failed upload still ends the wait below
        // with one entry.
        final List<String> replies = new ArrayList<>();
        HttpParamsList params = new HttpParamsList().put("time", "20200102100000");
        // The "7" in the upload URL and the "time" parameter come back in the server's reply as
        // dhId and time.
        new RequestServer.SendImage(app, Url.getUploadImage(app, "7"), token, path, params, replies::add).execute();
        // Up to 500 rounds of 10 ms, about five seconds, idling the main looper so a reply posted
        // there is delivered.
        for (int i = 0; i < 500 && replies.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, replies.size());
        return replies.get(0);
    }

    @Test
    public void imageUploaded() throws Exception {
        File image = File.createTempFile("cabin", ".jpg");
        byte[] bytes = new byte[3000];
        // Byte values wrap past 255; only the length, 3000, is compared with the size the server
        // reports.
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) i;
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(bytes);
        }
        JSONObject reply = new JSONObject(send(token, image.getPath()));
        assertEquals(1, reply.getInt("status"));
        assertEquals("7", reply.getString("dhId"));
        assertEquals("20200102100000", reply.getString("time"));
        assertEquals(image.getName(), reply.getString("file"));
        assertEquals(bytes.length, reply.getInt("size"));

        // Refused (bad token), no such file, server down: null.
        assertNull(send("bad", image.getPath()));
        // Appending ".missing" names a file that was never written.
        assertNull(send(token, image.getPath() + ".missing"));
        setBaseUrl(freeUrl());
        assertNull(send(token, image.getPath()));
    }

    private static String freeUrl() throws Exception {
        // Port 0 gets a free port, which is released when the socket closes at the end of the
        // block, leaving no listener there.
        try (ServerSocket free = new ServerSocket(0)) {
            return "http://127.0.0.1:" + free.getLocalPort();
        }
    }

    @Test
    public void jsonPostWithHeaders() throws Exception {
        HttpParamsList headers = new HttpParamsList().put("token", token);
        String body = "{\"id\":\"55\",\"money\":120000,\"distance\":8}";
        JSONObject reply = new ServerRequestWithHeader().getJSON(Url.getUpdatetaximeter(app), body, headers);
        assertEquals(1, reply.getInt("status"));
        assertTrue(reply.getString("message"), reply.getString("message").contains("55"));
        // A later answer is its own: the login's result keeps its content.
        assertEquals(1, WebApiManager.requestPostServer(app, Url.getQuenMatKhau(app), null, new HttpParamsList()).content.getInt("status"));
        assertEquals(token, loggedIn.content.getString("token"));

        // Refused, then unreachable: no reply, not the earlier one.
        assertNull(new ServerRequestWithHeader().getJsonFromUrl(Url.getUpdatetaximeter(app), body, new HttpParamsList().put("token", "bad")));
        // Leaves a fresh successful reply in place right before the base URL is switched, so the
        // null that follows cannot be that reply.
        new ServerRequestWithHeader().getJsonFromUrl(Url.getUpdatetaximeter(app), body, headers);
        setBaseUrl(freeUrl());
        assertNull(new ServerRequestWithHeader().getJsonFromUrl(Url.getUpdatetaximeter(app), body, headers));
    }
}
