/*
 * Gson request body for a distance query: lists of destination and source points, an
 * alley-avoidance flag and a transport-type code, each mapped to a capitalized JSON key.
 */
package it.mahd.taxidriver.model.VietBanDo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetDistancesRequest {

    @SerializedName("Destinations")
    @Expose
    private List<PointVBD> destinations = null;
    /**
     * The JSON key is spelled "Sourses" exactly as written; renaming it changes the field name
     * that is sent.
     */
    @SerializedName("Sourses")
    @Expose
    private List<PointVBD> sourses = null;
    @SerializedName("AlleyAvoidance")
    @Expose
    private Boolean alleyAvoidance;
    @SerializedName("TransportType")
    @Expose
    private Integer transportType;

    public Boolean getAlleyAvoidance() {
        return alleyAvoidance;
    }

    public void setAlleyAvoidance(Boolean alleyAvoidance) {
        this.alleyAvoidance = alleyAvoidance;
    }

    public List<PointVBD> getDestinations() {
        return destinations;
    }

    public void setDestinations(List<PointVBD> destinations) {
        this.destinations = destinations;
    }

    public List<PointVBD> getSourses() {
        return sourses;
    }

    public void setSourses(List<PointVBD> sourses) {
        this.sourses = sourses;
    }

    public Integer getTransportType() {
        return transportType;
    }

    public void setTransportType(Integer transportType) {
        this.transportType = transportType;
    }

}
