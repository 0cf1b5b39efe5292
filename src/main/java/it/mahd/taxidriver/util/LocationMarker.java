/*
 * Compares each new position fix with a reference position to decide whether a map marker moved
 * far enough to be drawn along a route and animated. setCurrentLocation measures the move from
 * oldLocation, sets both flags and the heading, then copies the new coordinates into
 * currentLocation. A non-null reference is never advanced here; it changes only through
 * setOldLocation or when it is null.
 */
package it.mahd.taxidriver.util;

import android.location.Location;

import com.fenritor.util.Log;

public class LocationMarker {
    private Location currentLocation;
    private Location oldLocation;
    private float distance;
    private float bearing;
    public static final float DISTANCE_MIN = 10;
    private boolean isInPolyline;
    private boolean isAnimate;
    public LocationMarker()
    {
        currentLocation = new Location("");
        oldLocation  = new Location("");
    }

    public Location getCurrentLocation() {
        return currentLocation;
    }

    /**
     * Both flags are cleared on every call and become true only when the move exceeds DISTANCE_MIN
     * metres and the reference has nonzero latitude and longitude. If the reference is null,
     * distance keeps its previous value and a copy of the new fix becomes the reference.
     */
    public void setCurrentLocation(Location mCurrentLocation) {
        isInPolyline = false;
        isAnimate = false;
        if (oldLocation != null)
        {
            distance = oldLocation.distanceTo(mCurrentLocation);
            Log.d("animateMarker", "khoang cach thu dc la : "+ distance);
            if(distance > DISTANCE_MIN) {
                // The heading is stored on currentLocation, not in the bearing field, and only for
                // moves over 10 m, so smaller moves keep the earlier heading.
                currentLocation.setBearing(oldLocation.bearingTo(mCurrentLocation));
                // A Location made with new Location("") starts at latitude and longitude 0, so the
                // placeholder reference from the constructor never enables animation.
                if(oldLocation.getLatitude() != 0 && oldLocation.getLongitude() != 0)
                {
                    isInPolyline = true;
                    isAnimate = true;
                }
            }
        }else
        {
            oldLocation = new Location("");
            oldLocation.setLatitude(mCurrentLocation.getLatitude());
            oldLocation.setLongitude(mCurrentLocation.getLongitude());
            oldLocation.setBearing(mCurrentLocation.getBearing());
        }
        currentLocation.setLatitude(mCurrentLocation.getLatitude());
        currentLocation.setLongitude(mCurrentLocation.getLongitude());
    }

    public Location getOldLocation() {
        return oldLocation;
    }

    /**
     * Stores the given object itself, so later changes to it affect the next comparison.
     */
    public void setOldLocation(Location oldLocation) {
        this.oldLocation = oldLocation;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public float getBearing() {
        return bearing;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public boolean isInPolyline() {
        return isInPolyline;
    }

    public void setInPolyline(boolean inPolyline) {
        isInPolyline = inPolyline;
    }

    public boolean isAnimate() {
        return isAnimate;
    }

    public void setAnimate(boolean animate) {
        isAnimate = animate;
    }
}
