/*
 * Top-level value of a routing reply, holding the route list and the via-point list under the
 * Routes and Via_Points keys; either list stays null when its key is missing.
 */
package it.mahd.taxidriver.model.VietBanDo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ValueVBD {

    @SerializedName("Routes")
    @Expose
    private List<RouteVBD> routes = null;
    @SerializedName("Via_Points")
    @Expose
    private List<ViaPointVBD> viaPoints = null;

    public List<RouteVBD> getRoutes() {
        return routes;
    }

    public void setRoutes(List<RouteVBD> routes) {
        this.routes = routes;
    }

    public List<ViaPointVBD> getViaPoints() {
        return viaPoints;
    }

    public void setViaPoints(List<ViaPointVBD> viaPoints) {
        this.viaPoints = viaPoints;
    }

}
