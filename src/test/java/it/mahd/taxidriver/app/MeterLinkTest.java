package it.mahd.taxidriver.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;

import it.mahd.taxidriver.event.BluetoothEvent;
import it.mahd.taxidriver.event.BluetoothEvent.BluetoothCommand;
import it.mahd.taxidriver.model.Command;
import it.mahd.taxidriver.model.SettingMode;
import it.mahd.taxidriver.network.DeviceModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MeterLinkTest {
    private static final String ADDRESS = "00:11:22:33:44:55";
    private static final String FRAME = "*$$$$$$,METER|x&G=1;106423456;10462000;35;40&tx=0|091#\r\n";
    private final List<BluetoothCommand> events = Collections.synchronizedList(new ArrayList<BluetoothCommand>());
    private DDApplication app;
    private MeterLink link;

    @Before
    public void setUp() {
        app = (DDApplication) RuntimeEnvironment.getApplication();
        SettingMode setting = new SettingMode();
        setting.setUseBluetooth(true);
        setting.setBluetoothAddress(ADDRESS);
        app.Setting.setValue(new Gson().toJson(setting));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BluetoothDevice meter = ShadowBluetoothDevice.newInstance(ADDRESS);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(meter));
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        link.stop();
        EventBus.getDefault().unregister(this);
    }

    private void startLink() {
        events.clear();
        link = new MeterLink(app);
        link.start();
    }

    private ShadowBluetoothSocket meterSocket() throws Exception {
        BluetoothDevice meter = ShadowBluetoothDevice.newInstance(ADDRESS);
        return shadowOf(meter.createRfcommSocketToServiceRecord(null));
    }

    private void send(String frames) throws Exception {
        OutputStream feeder = meterSocket().getInputStreamFeeder();
        feeder.write(frames.getBytes("ISO-8859-1"));
        feeder.flush();
    }

    /** The next sync report, once the meter's position is in it. */
    private DeviceModel report(double lat) throws InterruptedException {
        DeviceModel device = new DeviceModel();
        for (int i = 0; i < 500 && device.getLat() != lat; i++) {
            Thread.sleep(10);
            device = new DeviceModel();
            link.updateData(device);
        }
        return device;
    }

    @Subscribe
    public void onEvent(BluetoothEvent event) {
        events.add(event.getCommand());
    }

    private void waitFor(BluetoothCommand command) throws InterruptedException {
        for (int i = 0; i < 500 && !events.contains(command); i++) {
            Thread.sleep(10);
        }
        assertTrue(events.toString(), events.contains(command));
    }

    @Test
    public void frameReachesReportAndCommandReachesMeter() throws Exception {
        startLink();
        waitFor(BluetoothCommand.KET_NOI_THANH_CONG);
        send(FRAME);
        DeviceModel device = report(10.77);
        assertEquals(10.77, device.getLat(), 1e-9);
        assertEquals(106 + 42.3456 / 60, device.getLng(), 1e-9);
        assertEquals(40, device.getSpeed(), 0);
        assertTrue(device.isBluetooth());

        EventBus.getDefault().post(new Command(Command.VACANT));
        InputStream sink = meterSocket().getOutputStreamSink();
        for (int i = 0; i < 500 && sink.available() < Command.VACANT.length(); i++) {
            Thread.sleep(10);
        }
        byte[] sent = new byte[sink.available()];
        sink.read(sent);
        assertEquals(Command.VACANT, new String(sent, "ISO-8859-1"));
    }

    @Test
    public void noAdapterOrBluetoothOffOrUnknownMeterIsReported() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        startLink();
        waitFor(BluetoothCommand.KHONG_TIM_THAY);
        link.stop();

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        SettingMode setting = app.getSetting();
        setting.setBluetoothAddress("66:77:88:99:AA:BB");
        app.Setting.setValue(new Gson().toJson(setting));
        startLink();
        waitFor(BluetoothCommand.KHONG_TIM_THAY);
        link.stop();
        assertEquals(Arrays.asList(BluetoothCommand.DANG_TIM_KIEM, BluetoothCommand.KHONG_TIM_THAY), events);

        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        startLink();
        waitFor(BluetoothCommand.KHONG_TIM_THAY);
        Thread.sleep(MeterLink.TIME_RETRY + 500);
        assertEquals(Arrays.asList(BluetoothCommand.KHONG_TIM_THAY), events);
    }

    @Test
    public void badFrameIsDroppedAndLostLinkIsRetried() throws Exception {
        startLink();
        waitFor(BluetoothCommand.KET_NOI_THANH_CONG);
        send(FRAME.replace("|091#", "|092#"));
        Thread.sleep(300);
        DeviceModel device = new DeviceModel();
        link.updateData(device);
        assertEquals(0, device.getLat(), 0);
        send(FRAME);
        assertTrue(report(10.77).isBluetooth());

        meterSocket().getInputStreamFeeder().close();
        waitFor(BluetoothCommand.MAT_KET_NOI);
        device = new DeviceModel();
        link.updateData(device);
        assertFalse(device.isBluetooth());
        events.clear();
        waitFor(BluetoothCommand.DANG_KET_NOI);
    }
}
