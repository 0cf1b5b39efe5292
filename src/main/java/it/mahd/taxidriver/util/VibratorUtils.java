package it.mahd.taxidriver.util;

import android.content.Context;
import android.os.Build;
import android.os.Vibrator;
import android.support.annotation.RequiresApi;

/**
 * Plays the vibration pattern a given number of times on the device's vibrator, while isVibrator
 * holds.
 */
public class VibratorUtils {

    private volatile boolean isVibrator = false;
    private Vibrator vibrator;
    private Thread thread;

    public VibratorUtils(Context context) {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public void setVibratorLoop(final int numberLoop, final boolean isVibrator) {
        if (vibrator.hasVibrator()) {
            this.isVibrator = isVibrator;
            // Pattern is off/on durations in milliseconds; -1 means it plays once per call.
            final long[] pattern = {0, 1000, 1000, 1000, 1000};
            thread = new Thread() {
                @Override
                public void run() {
                    for (int i = 0; i < numberLoop && VibratorUtils.this.isVibrator; i++) {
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
        // The loop ends at its next check; the interrupt cuts its sleep short.
        isVibrator = false;
        thread.interrupt();
    }
}
