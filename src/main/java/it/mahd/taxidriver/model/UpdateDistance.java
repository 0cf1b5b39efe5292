package it.mahd.taxidriver.model;

/**
 * Distance update holding the start point, the end point and the distance as a string.
 */
public class UpdateDistance {
    private String distance;
    private End end;
    private Begin begin;

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public End getEnd() {
        return end;
    }

    public void setEnd(End end) {
        this.end = end;
    }

    public Begin getBegin() {
        return begin;
    }

    public void setBegin(Begin begin) {
        this.begin = begin;
    }

    @Override
    public String toString() {
        return "ClassPojo [distance = " + distance + ", end = " + end + ", begin = " + begin + "]";
    }


    public UpdateDistance() {
    }

    /**
     * Begin keeps its coordinates as strings, while End takes doubles. Both get an empty address.
     */
    public UpdateDistance(String distance, double beginLat, double beginLng, double endLat, double endLng) {
        Begin begin = new Begin();
        begin.setLat(String.valueOf(beginLat));
        begin.setLng(String.valueOf(beginLng));
        begin.setAddr("");
        this.begin = begin;
        End end = new End();
        end.setLat(endLat);
        end.setLng(endLng);
        end.setAddr("");
        this.distance = distance;
        this.end = end;
    }
}
