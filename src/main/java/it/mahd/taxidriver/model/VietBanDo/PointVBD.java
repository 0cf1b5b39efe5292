/*
 * Coordinate that Gson writes as "Latitude" and "Longitude". It is set once through the
 * constructor and exposes no getters.
 */
package it.mahd.taxidriver.model.VietBanDo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A coordinate as the VietBanDo services take it.
 */
public class PointVBD {
    @SerializedName("Latitude")
    @Expose
    private double latitude;
    @SerializedName("Longitude")
    @Expose
    private double longitude;

    /**
     * Latitude is the first argument, so callers holding x,y pairs must swap them.
     */
    public PointVBD(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
