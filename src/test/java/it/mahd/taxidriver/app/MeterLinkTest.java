/*
 * Tests the meter link that AdsunService runs, using Robolectric's Bluetooth shadows: a bonded
 * device at ADDRESS is the meter, bytes written to its socket's input feeder are its frames, and
 * its output sink receives what the service writes. setUp gets a token by calling the login API
 * directly rather than through screens, turns on Bluetooth with ADDRESS in the settings, enables
 * the adapter and bonds the device. The tests check that frame positions reach StubServer's sync
 * reports, that posted Commands reach the meter, and that BluetoothEvent states are emitted for a
 * missing adapter, a disabled adapter, an unknown address and a lost link.
 */
package it.mahd.taxidriver.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import it.mahd.taxidriver.event.BluetoothEvent;
import it.mahd.taxidriver.event.BluetoothEvent.BluetoothCommand;
import it.mahd.taxidriver.model.Command;
import it.mahd.taxidriver.model.LoginModel;
import it.mahd.taxidriver.model.SettingMode;
import it.mahd.taxidriver.network.ServerResult;
import it.mahd.taxidriver.network.Url;
import it.mahd.taxidriver.network.WebApiManager;
import it.mahd.taxidriver.stub.StubServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The taximeter link that AdsunService runs, on Robolectric's Bluetooth shadows: the meter is a
 * paired device whose socket streams carry its frames; the sync reports go to the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class MeterLinkTest {
    /**
     * The same address goes into the settings, the bonded device and meterSocket(), so all three
     * refer to one meter.
     */
    private static final String ADDRESS = "00:11:22:33:44:55";
    /** lng 106°42.3456', lat 10°46.2', speed 40, as the meter frames it. */
    private static final String FRAME = "*$$$$$$,METER|x&G=1;106423456;10462000;35;40&tx=0|091#\r\n";
    /**
     * A synchronized list, because waitFor reads it in a loop while events are added through the
     * bus.
     */
    private final List<BluetoothCommand> events = Collections.synchronizedList(new ArrayList<BluetoothCommand>());
    private DDApplication app;
    private StubServer server;
    private StubServer.Account account;
    private ServiceController<AdsunService> service;

    @Before
    public void setUp() throws Exception {
        app = (DDApplication) RuntimeEnvironment.getApplication();
        server = StubServer.start();
        account = server.addAccount("1", "laixe01", "123456", "101", "Nguyen Van A");
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("base_api_url", server.getBaseUrl()).commit();
        LoginModel login = new LoginModel();
        login.buildData("101", "1", "123456", "serial-1");
        // Logging in through the API gives the service a token without any activity running.
        ServerResult result = WebApiManager.requestPostServer(app, Url.getLoginUrl(app), null, login);
        app.Token.setValue(result.content.getString("token"));
        useMeter(ADDRESS);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BluetoothDevice meter = ShadowBluetoothDevice.newInstance(ADDRESS);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(meter));
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        service.destroy();
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    @Subscribe
    public void onEvent(BluetoothEvent event) {
        events.add(event.getCommand());
    }

    /**
     * Reads the current SettingMode, switches on Bluetooth with the given address, and stores it
     * back as JSON; tests call it before startService when changing the address.
     */
    private void useMeter(String address) {
        SettingMode setting = app.getSetting();
        setting.setUseBluetooth(true);
        setting.setBluetoothAddress(address);
        app.Setting.setValue(new Gson().toJson(setting));
    }

    private void startService() {
        // Clearing first means each wait and list comparison sees only this service instance's
        // events.
        events.clear();
        service = Robolectric.buildService(AdsunService.class).create();
    }

    /**
     * Waits only in real time (up to 500 × 10 ms), without idling the looper; the failure message
     * lists every event received.
     */
    private void waitFor(BluetoothCommand command) throws InterruptedException {
        for (int i = 0; i < 500 && !events.contains(command); i++) {
            Thread.sleep(10);
        }
        assertTrue(events.toString(), events.contains(command));
    }

    private ShadowBluetoothSocket meterSocket() throws Exception {
        return shadowOf(ShadowBluetoothDevice.newInstance(ADDRESS).createRfcommSocketToServiceRecord(null));
    }

    private void send(String frames) throws Exception {
        // The feeder's bytes become what the service reads from the meter socket; ISO-8859-1 keeps
        // one byte per character.
        OutputStream feeder = meterSocket().getInputStreamFeeder();
        feeder.write(frames.getBytes("ISO-8859-1"));
        feeder.flush();
    }

    /** The service's sync reports, until one has the given latitude. */
    private Map<String, Object> report(double lat) throws InterruptedException {
        Map<String, Object> report = null;
        // Each round advances the main looper by TIME_SYNC so a sync falls due, then reads the
        // server's latest report, and stops when its lat equals the target exactly (up to 200
        // rounds). report(0) therefore waits for a report without a position.
        for (int i = 0; i < 200 && (report == null || ((Number) report.get("lat")).doubleValue() != lat); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdsunService.TIME_SYNC));
            Thread.sleep(20);
            report = server.lastReport(account);
        }
        assertEquals(lat, ((Number) report.get("lat")).doubleValue(), 1e-9);
        return report;
    }

    @Test
    public void frameReachesSyncReportAndCommandReachesMeter() throws Exception {
        startService();
        waitFor(BluetoothCommand.KET_NOI_THANH_CONG);
        send(FRAME);
        Map<String, Object> report = report(10.77);
        assertEquals(106 + 42.3456 / 60, ((Number) report.get("lng")).doubleValue(), 1e-9);
        assertEquals(40, ((Number) report.get("speed")).doubleValue(), 0);
        assertEquals(true, report.get("bluetooth"));

        EventBus.getDefault().post(new Command(Command.VACANT));
        InputStream sink = meterSocket().getOutputStreamSink();
        // Waits until the sink holds at least as many bytes as the command, then reads everything
        // available, so extra bytes would make the comparison fail.
        for (int i = 0; i < 500 && sink.available() < Command.VACANT.length(); i++) {
            Thread.sleep(10);
        }
        byte[] sent = new byte[sink.available()];
        sink.read(sent);
        assertEquals(Command.VACANT, new String(sent, "ISO-8859-1"));
    }

    @Test
    public void bluetoothOffUnknownMeterOrNoAdapterIsReported() throws Exception {
        // With the adapter disabled, the search is reported as not found.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        startService();
        waitFor(BluetoothCommand.KHONG_TIM_THAY);
        service.destroy();

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        useMeter("66:77:88:99:AA:BB");
        startService();
        waitFor(BluetoothCommand.KHONG_TIM_THAY);
        service.destroy();
        // startService clears the list, so these are the second run's events only: searching, then
        // not found, for an address that is not among the bonded devices.
        assertEquals(Arrays.asList(BluetoothCommand.DANG_TIM_KIEM, BluetoothCommand.KHONG_TIM_THAY), events);

        // Without any adapter, only "not found" is emitted, and sleeping past TIME_RETRY plus 500
        // ms shows that no retry adds further events.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        startService();
        waitFor(BluetoothCommand.KHONG_TIM_THAY);
        Thread.sleep(MeterLink.TIME_RETRY + 500);
        assertEquals(Arrays.asList(BluetoothCommand.KHONG_TIM_THAY), events);
    }

    @Test
    public void badFrameIsDroppedAndLostLinkIsRetried() throws Exception {
        startService();
        waitFor(BluetoothCommand.KET_NOI_THANH_CONG);
        // Changing the frame's trailing field makes the service drop it, so the report stays at
        // lat 0 until the original frame is sent.
        send(FRAME.replace("|091#", "|092#"));
        Thread.sleep(300);
        report(0);
        send(FRAME);
        report(10.77);

        // Closing the feeder ends the meter's stream. The link reports MAT_KET_NOI, later syncs
        // carry bluetooth false, and a new connection attempt (DANG_KET_NOI) follows.
        meterSocket().getInputStreamFeeder().close();
        waitFor(BluetoothCommand.MAT_KET_NOI);
        for (int i = 0; i < 50 && !Boolean.FALSE.equals(server.lastReport(account).get("bluetooth")); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdsunService.TIME_SYNC));
            Thread.sleep(20);
        }
        assertEquals(false, server.lastReport(account).get("bluetooth"));
        events.clear();
        waitFor(BluetoothCommand.DANG_KET_NOI);
    }
}
