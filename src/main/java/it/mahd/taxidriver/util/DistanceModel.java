/*
 * Holds a route's distance and waiting time as ints, filled from a ResultViaRoute, from the
 * setters or from buildData, and turns them into a JSON string for posting to the server.
 */
package it.mahd.taxidriver.util;

import com.fenritor.util.Log;

import it.mahd.taxidriver.model.ResultViaRoute;

import org.json.JSONObject;

public class DistanceModel {
    private static final String DISTANCE = "Distance";
    private static final String TIME = "Time";

    private int distance;
    private int timeWait;

    public DistanceModel() {

    }

    /**
     * Copies the route's distance and its duration into timeWait, in whatever units ResultViaRoute
     * reports them.
     */
    public DistanceModel(ResultViaRoute resultViaRoute) {
        distance = resultViaRoute.getDistance();
        timeWait = resultViaRoute.getDuration();
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getTimeWait() {
        return timeWait;
    }

    public void setTimeWait(int timeWait) {
        this.timeWait = timeWait;
    }

    public void buildData(int distance, int timeWait) {
        this.distance = distance;
        this.timeWait = timeWait;
    }

    /**
     * return object as json string to post server
     * @return json string, or an empty string on error
     */
    public String toPostContent() {
        String json = "";
        try {
            // For example, distance 1200 and timeWait 300 give a JSON object whose Distance key is
            // 1200 and whose Time key is 300.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(DISTANCE, distance);
            jsonObject.put(TIME, timeWait);
            json = jsonObject.toString();
        } catch (Exception e) {
            Log.printStackTrace(e);
        }
        return json;
    }
}
