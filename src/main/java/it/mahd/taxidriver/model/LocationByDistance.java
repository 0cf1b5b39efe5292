/*
 * Pairs a Location with a boxed distance for Gson, under the JSON keys "location" and "distace",
 * spelled as they stand.
 */
package it.mahd.taxidriver.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LocationByDistance {

    @Expose
    @SerializedName("location")
    private Location location;
    @Expose
    @SerializedName("distace")
    private Double distace;

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public Double getDistace() {
        return distace;
    }

    public void setDistace(Double distace) {
        this.distace = distace;
    }

    /**
     * This is the only constructor, so both parts must be passed in; distace can be null since it
     * is a Double.
     */
    public LocationByDistance(Location location, Double distace) {
        this.location = location;
        this.distace = distace;
    }
}
