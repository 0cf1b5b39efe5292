package it.mahd.taxidriver.util;

import android.content.Context;
import android.os.Build;
import android.os.Vibrator;
import android.support.annotation.RequiresApi;

/**
 * Plays the vibration pattern a given number of times on the device's vibrator.
 */
public class VibratorUtils {

    private boolean isVibrator = false;
    private Vibrator vibrator;
    private Thread thread;

    public VibratorUtils(Context context) {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public void setVibratorLoop(final int numberLoop, final boolean isVibrator) {
        if (vibrator.hasVibrator()) {
            final boolean finalIsVibrator = true;
            // Pattern is off/on durations in milliseconds; -1 means it plays once per call.
            final long[] pattern = {0, 1000, 1000, 1000, 1000};
            thread = new Thread() {
                @Override
                public void run() {
                    for (int i = 0; i < numberLoop && finalIsVibrator; i++) {
                        vibrator.vibrate(pattern, -1);
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            thread.start();
        }
    }

    private void stop() {
        thread.stop();
    }
}
