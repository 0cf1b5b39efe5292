/*
 * Gson model of one route in a routing reply. It holds an encoded geometry string, a StepVBDs
 * steps object, and three integer lists read from the Via_Distances, Via_Durations and Via_Indices
 * keys. It has only getters and setters.
 */
package it.mahd.taxidriver.model.VietBanDo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RouteVBD {
    @SerializedName("Geometry")
    @Expose
    private String geometry;
    @SerializedName("Steps")
    @Expose
    private StepVBDs steps;
    @SerializedName("Via_Distances")
    @Expose
    private List<Integer> viaDistances = null;
    @SerializedName("Via_Durations")
    @Expose
    private List<Integer> viaDurations = null;
    @SerializedName("Via_Indices")
    @Expose
    private List<Integer> viaIndices = null;

    public String getGeometry() {
        return geometry;
    }

    public void setGeometry(String geometry) {
        this.geometry = geometry;
    }

    public StepVBDs getSteps() {
        return steps;
    }

    public void setSteps(StepVBDs steps) {
        this.steps = steps;
    }

    public List<Integer> getViaDistances() {
        return viaDistances;
    }

    public void setViaDistances(List<Integer> viaDistances) {
        this.viaDistances = viaDistances;
    }

    public List<Integer> getViaDurations() {
        return viaDurations;
    }

    public void setViaDurations(List<Integer> viaDurations) {
        this.viaDurations = viaDurations;
    }

    public List<Integer> getViaIndices() {
        return viaIndices;
    }

    public void setViaIndices(List<Integer> viaIndices) {
        this.viaIndices = viaIndices;
    }

}
