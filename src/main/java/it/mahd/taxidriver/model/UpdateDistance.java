/*
 * Carries a distance value with its begin and end points. The five-argument constructor builds
 * both Locations from raw coordinates, while the empty constructor leaves all three fields null
 * for setters to fill.
 */
package it.mahd.taxidriver.model;

public class UpdateDistance {
    /**
     * Kept as a String, so no numeric check happens here.
     */
    private String distance;
    private Location end;
    private Location begin;

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public Location getEnd() {
        return end;
    }

    public void setEnd(Location end) {
        this.end = end;
    }

    public Location getBegin() {
        return begin;
    }

    public void setBegin(Location begin) {
        this.begin = begin;
    }

    @Override
    public String toString() {
        // Nests the Locations' own toString output; a point that is null prints as "null".
        return "ClassPojo [distance = " + distance + ", end = " + end + ", begin = " + begin + "]";
    }


    public UpdateDistance() {
    }

    /**
     * Both points get an empty address.
     */
    public UpdateDistance(String distance, double beginLat, double beginLng, double endLat, double endLng) {
        Location begin = new Location();
        begin.setLat(beginLat);
        begin.setLng(beginLng);
        begin.setAddr("");
        this.begin = begin;
        Location end = new Location();
        end.setLat(endLat);
        end.setLng(endLng);
        end.setAddr("");
        this.distance = distance;
        this.end = end;
    }
}
