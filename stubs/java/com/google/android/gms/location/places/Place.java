// Stand-in for Google Places, which no registry serves: only the members this app calls.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

/** A place the user picked: where it is and its address. */
public interface Place {
    LatLng getLatLng();

    CharSequence getAddress();
}
