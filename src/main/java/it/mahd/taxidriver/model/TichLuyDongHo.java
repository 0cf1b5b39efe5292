/*
 * Plain holder of totals tied to a serial string: distance, count, zero-distance amount and money,
 * all kept as doubles. It has only setters and getters, with no logic linking them.
 */
package it.mahd.taxidriver.model;

public class TichLuyDongHo {
    private String serial;
    /**
     * All four totals start at 0.0 and nothing here adds to them, so callers must store
     * already-summed values.
     */
    private double totalDistance;
    private double totalCount;
    private double zeroDistance;
    private double totalMoney;

    public double getTotalDistance() {
        return totalDistance;
    }

    public void setTotalDistance(double totalDistance) {
        this.totalDistance = totalDistance;
    }

    public double getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(double totalCount) {
        this.totalCount = totalCount;
    }

    public double getZeroDistance() {
        return zeroDistance;
    }

    public void setZeroDistance(double zeroDistance) {
        this.zeroDistance = zeroDistance;
    }

    public double getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(double totalMoney) {
        this.totalMoney = totalMoney;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }
}
