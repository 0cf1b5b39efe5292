package it.mahd.taxidriver.util;

import android.os.Build;
import android.os.Vibrator;
import android.support.annotation.RequiresApi;

/**
 * The vibrator field must be assigned before setVibratorLoop is called.
 */
public class VibratorUtils {

    private boolean isVibrator = false;
    private Vibrator vibrator;
    private Thread thread;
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
