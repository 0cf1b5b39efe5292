package it.mahd.taxidriver.app;

import static org.junit.Assert.assertEquals;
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
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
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
        link = new MeterLink(app);
        link.start();
        waitFor(BluetoothCommand.KET_NOI_THANH_CONG);
        BluetoothDevice meter = BluetoothAdapter.getDefaultAdapter().getBondedDevices().iterator().next();
        ShadowBluetoothSocket socket = shadowOf(meter.createRfcommSocketToServiceRecord(null));
        OutputStream feeder = socket.getInputStreamFeeder();
        feeder.write(FRAME.getBytes("ISO-8859-1"));
        feeder.flush();
        DeviceModel device = new DeviceModel();
        for (int i = 0; i < 500 && device.getLat() == 0; i++) {
            Thread.sleep(10);
            link.updateData(device);
        }
        assertEquals(10.77, device.getLat(), 1e-9);
        assertEquals(106 + 42.3456 / 60, device.getLng(), 1e-9);
        assertEquals(40, device.getSpeed(), 0);
        assertTrue(device.isBluetooth());

        EventBus.getDefault().post(new Command(Command.VACANT));
        InputStream sink = socket.getOutputStreamSink();
        for (int i = 0; i < 500 && sink.available() < Command.VACANT.length(); i++) {
            Thread.sleep(10);
        }
        byte[] sent = new byte[sink.available()];
        sink.read(sent);
        assertEquals(Command.VACANT, new String(sent, "ISO-8859-1"));
    }
}
