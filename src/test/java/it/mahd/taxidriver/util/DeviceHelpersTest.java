/*
 * Checks two device helpers under Robolectric: LocationMarker's rule for when a new fix counts as
 * a move, and the pattern VibratorUtils hands to the vibrator. The marker test feeds one marker a
 * chain of fixes, so each step starts from the old and current locations the step before left. The
 * vibration test polls the shadow vibrator for up to about a second before each assertion.
 */
package it.mahd.taxidriver.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.os.Vibrator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVibrator;

/**
 * The map marker's moves and the vibration alert.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceHelpersTest {
    /**
     * A bare android Location carrying only latitude and longitude; bearing and every other field
     * stay at their defaults.
     */
    private static Location at(double lat, double lng) {
        Location location = new Location("");
        location.setLatitude(lat);
        location.setLongitude(lng);
        return location;
    }

    @Test
    public void markerMovesOnlyBeyondJitter() {
        LocationMarker marker = new LocationMarker();
        marker.setOldLocation(at(10.7700, 106.7000));
        // A latitude step of 0.00005°, roughly 5.5 m, draws no animation, yet the current location
        // still takes the new value, as the next assertion shows.
        marker.setCurrentLocation(at(10.77005, 106.7000));
        assertFalse(marker.isAnimate());
        assertEquals(10.77005, marker.getCurrentLocation().getLatitude(), 1e-9);

        // A step of 0.001° due north, about 110 m, counts as a move; being due north, its bearing
        // comes out near 0, checked within 1 degree.
        marker.setCurrentLocation(at(10.7710, 106.7000));
        assertTrue(marker.isAnimate());
        assertTrue(marker.isInPolyline());
        assertEquals(0, marker.getCurrentLocation().getBearing(), 1);

        // No previous fix (0,0): the move is measured but drawn from nowhere.
        marker.setOldLocation(new Location(""));
        // A Location with no coordinates set lies at 0,0.
        marker.setCurrentLocation(at(10.7710, 106.7000));
        assertFalse(marker.isInPolyline());
        // Old location cleared: the fix becomes the old one.
        marker.setOldLocation(null);
        // With no old location, this fix becomes the old one and nothing animates, since there is
        // no start point.
        marker.setCurrentLocation(at(10.7720, 106.7010));
        assertEquals(10.7720, marker.getOldLocation().getLatitude(), 1e-9);
        assertFalse(marker.isAnimate());
    }

    @Test
    public void vibrationPlaysThePattern() throws Exception {
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        ShadowVibrator shadow = shadowOf(vibrator);
        // With false, no vibration starts within the 100 polls of 10 ms.
        new VibratorUtils(RuntimeEnvironment.getApplication()).setVibratorLoop(1, false);
        for (int i = 0; i < 100 && !shadow.isVibrating(); i++) {
            Thread.sleep(10);
        }
        assertFalse(shadow.isVibrating());
        new VibratorUtils(RuntimeEnvironment.getApplication()).setVibratorLoop(1, true);
        for (int i = 0; i < 100 && !shadow.isVibrating(); i++) {
            Thread.sleep(10);
        }
        // No delay, then 1000 ms steps alternating on and off; a repeat of -1 plays the pattern
        // once without looping.
        assertArrayEquals(new long[]{0, 1000, 1000, 1000, 1000}, shadow.getPattern());
        assertEquals(-1, shadow.getRepeat());
    }
}
