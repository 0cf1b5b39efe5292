package it.mahd.taxidriver.app;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.util.Log;

import it.mahd.taxidriver.R;
import it.mahd.taxidriver.event.BluetoothEvent;
import it.mahd.taxidriver.event.BluetoothEvent.BluetoothCommand;
import it.mahd.taxidriver.model.Command;
import it.mahd.taxidriver.model.SettingMode;
import it.mahd.taxidriver.network.DeviceModel;
import it.mahd.taxidriver.network.TaxiModelBT;
import it.mahd.taxidriver.util.ParseDataFromBT;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Set;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The link to the taximeter: when the settings use Bluetooth it connects to the paired meter with
 * the stored address over the serial profile, posts BluetoothEvent as the link goes, writes each
 * posted Command's frame to the meter and parses the meter's frames, line by line, for the sync
 * report. A lost link is retried every TIME_RETRY ms.
 */
public class MeterLink implements Runnable {
    private static final String TAG = "MeterLink";
    /**
     * The standard Serial Port Profile UUID that serial Bluetooth devices listen on.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static final String PREFIX = "*$$$$$$,";
    /**
     * ISO-8859-1 maps each byte to one char, so frames pass byte for byte both ways.
     */
    private static final String CHARSET = "ISO-8859-1";
    public static final int TIME_RETRY = 3000;
    private final Context context;
    /**
     * Used only by the reader thread.
     */
    private final ParseDataFromBT parser = new ParseDataFromBT("");
    /**
     * Written by the reader thread and read by the service's sync on the main thread.
     */
    private volatile TaxiModelBT taxiModelBT;
    /**
     * Set only while connected; a posted Command writes to it from the EventBus background thread.
     */
    private volatile BluetoothSocket socket;
    private volatile boolean running;
    private Thread thread;

    public MeterLink(Context context) {
        this.context = context;
    }

    public void start() {
        running = true;
        EventBus.getDefault().register(this);
        connect();
    }

    public void stop() {
        // Clearing the flag first makes the loop end; closing the socket unblocks readLine, and
        // the interrupt cuts the retry sleep.
        running = false;
        EventBus.getDefault().unregister(this);
        close();
        if (thread != null) {
            thread.interrupt();
        }
    }

    /**
     * Puts the meter's last position, speed and link state into one sync report; nothing before
     * the meter's first valid frame.
     */
    public void updateData(DeviceModel device) {
        TaxiModelBT bt = taxiModelBT;
        // A null latitude means no valid frame yet, so the report keeps its own values.
        if (bt != null && bt.getLat() != null) {
            device.updateData(bt);
        }
    }

    /**
     * Synchronized because start runs on the main thread and RESCAN_BLUETOOTH on an EventBus
     * thread; at most one reader thread is started.
     */
    private synchronized void connect() {
        if (running && (thread == null || !thread.isAlive()) && getSetting().isUseBluetooth()) {
            thread = new Thread(this, TAG);
            thread.start();
        }
    }

    private SettingMode getSetting() {
        return ((DDApplication) context.getApplicationContext()).getSetting();
    }

    @Override
    public void run() {
        // The settings are read on each round, so turning Bluetooth off ends the thread after the
        // current round.
        while (running && getSetting().isUseBluetooth()) {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter == null) {
                post(BluetoothCommand.KHONG_TIM_THAY, context.getString(R.string.khong_co_bluetooth));
                // With no adapter the thread ends and is not retried until RESCAN_BLUETOOTH.
                return;
            }
            if (!adapter.isEnabled()) {
                post(BluetoothCommand.KHONG_TIM_THAY, context.getString(R.string.bluetooth_tat));
            } else {
                try {
                    BluetoothDevice device = find(adapter, getSetting().getBluetoothAddress());
                    if (device != null) {
                        read(device);
                    }
                } catch (SecurityException e) {
                    // Android 12 and later: the Bluetooth permission has not been granted yet.
                    post(BluetoothCommand.KHONG_TIM_THAY, e.getMessage());
                }
            }
            try {
                // An interrupt cuts this wait short and starts the next round at once.
                Thread.sleep(TIME_RETRY);
            } catch (InterruptedException e) {
                Log.d(TAG, "retry now");
            }
        }
    }

    private BluetoothDevice find(BluetoothAdapter adapter, String address) {
        post(BluetoothCommand.DANG_TIM_KIEM, address);
        Set<BluetoothDevice> devices = adapter.getBondedDevices();
        if (devices != null) {
            for (BluetoothDevice device : devices) {
                // Addresses are compared case-insensitively, so a stored address in lower case
                // still matches.
                if (device.getAddress().equalsIgnoreCase(address)) {
                    post(BluetoothCommand.TIM_THAY_THIET_BI, device.getName());
                    return device;
                }
            }
        }
        post(BluetoothCommand.KHONG_TIM_THAY, address);
        return null;
    }

    /**
     * Connects and reads the meter's frames until the link is lost or closed.
     */
    private void read(BluetoothDevice device) {
        post(BluetoothCommand.DANG_KET_NOI, device.getName());
        BluetoothSocket link = null;
        try {
            link = device.createRfcommSocketToServiceRecord(SPP_UUID);
            // connect blocks until the link is made or fails.
            link.connect();
        } catch (IOException e) {
            close(link);
            post(BluetoothCommand.QUA_THOI_GIAN_KETNOI, e.getMessage());
            return;
        }
        // Published only after connect succeeds, so commands are written only to a connected link.
        socket = link;
        post(BluetoothCommand.KET_NOI_THANH_CONG, device.getName());
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(link.getInputStream(), CHARSET));
            // readLine blocks; closing the socket from another thread throws here and ends the
            // loop.
            for (String line; running && (line = reader.readLine()) != null; ) {
                onFrame(line);
            }
        } catch (IOException e) {
            Log.w(TAG, "read " + e);
        }
        socket = null;
        close(link);
        if (taxiModelBT != null) {
            // The last position stays, but the report now shows the link as lost.
            taxiModelBT.setConnectBT(false);
        }
        // No loss notice is posted while stopping.
        if (running) {
            post(BluetoothCommand.MAT_KET_NOI, device.getName());
        }
    }

    /**
     * One line from the meter, "*$$$$$$,METER|...|chk#" or "METER|...|chk": the parser wants it
     * without the prefix and the '#'.
     */
    private void onFrame(String line) {
        String frame = line.trim();
        if (frame.startsWith(PREFIX)) {
            frame = frame.substring(PREFIX.length());
        }
        if (frame.endsWith("#")) {
            frame = frame.substring(0, frame.length() - 1);
        }
        if (frame.length() > 0) {
            TaxiModelBT bt = parser.ParseData(frame);
            // Marked as connected on each parsed frame, which undoes the flag set when the
            // previous link was lost.
            bt.setConnectBT(true);
            taxiModelBT = bt;
        }
    }

    /**
     * A posted meter frame goes to the meter as it is; RESCAN_BLUETOOTH drops the link and
     * connects again with the settings as they are now.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(Command command) {
        // When the old thread is still alive, connect starts nothing; the old thread's next round
        // reads the new settings.
        if (Command.RESCAN_BLUETOOTH.equals(command.getCmd())) {
            close();
            if (thread != null) {
                thread.interrupt();
            }
            connect();
            return;
        }
        BluetoothSocket link = socket;
        // With no link, commands are dropped, not queued.
        if (link == null || command.getCmd() == null) {
            Log.w(TAG, "no meter for " + command.getCmd());
            return;
        }
        try {
            OutputStream out = link.getOutputStream();
            out.write(command.getCmd().getBytes(CHARSET));
            out.flush();
        } catch (IOException e) {
            Log.w(TAG, "write " + e);
            // Closing after a failed write ends the reader, which then reconnects.
            close(link);
        }
    }

    private void post(BluetoothCommand command, String description) {
        Log.d(TAG, command + " " + description);
        EventBus.getDefault().post(new BluetoothEvent(command, description));
    }

    private void close() {
        close(socket);
    }

    private void close(BluetoothSocket link) {
        try {
            if (link != null) {
                link.close();
            }
        } catch (IOException e) {
            Log.w(TAG, "close " + e);
        }
    }
}
