package it.mahd.taxidriver.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A route's length in metres and duration in minutes.
 */
public class ResultViaRoute {
    /**
     * A missing key leaves 0, the same as a zero-length route.
     */
    @SerializedName("Distance")
    @Expose
    private int distance;
    @SerializedName("Duration")
    @Expose
    private int duration;

    public int getDistance() {
        return distance;
    }

    public int getDuration() {
        return duration;
    }
}
