/*
 * Holds values read from a TaxiModel: money, distance, a wait-time string, an id string, a start
 * time and location, a stop flag and an int state. The TaxiModel constructor copies fee and
 * distance and maps the model's state onto stateDongHo. The no-arg constructor leaves every field
 * at its declared default.
 */
package it.mahd.taxidriver.model;

import it.mahd.taxidriver.network.TaxiModel;

public class ThongTinDongHo {

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    private String startTime = "";

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    private double money;
    private double distance;

    /** thời gian chờ ở thời điểm hiện tại
     */
    private String timeWait;

    public String getTimeWait() {
        return timeWait;
    }

    public void setTimeWait(String timeWait) {
        this.timeWait = timeWait;
    }


    public String getIdCuoc() {
        return idCuoc;
    }

    public void setIdCuoc(String idCuoc) {
        this.idCuoc = idCuoc;
    }

    private String idCuoc;

    public boolean isStop() {
        return isStop;
    }

    public void setStop(boolean stop) {
        isStop = stop;
    }

    private boolean isStop;

    public int getStateDongHo() {
        return stateDongHo;
    }

    public void setStateDongHo(int stateDongHo) {
        this.stateDongHo = stateDongHo;
    }

    private int stateDongHo;
    /**
     * taxiModel must be non-null. A model state of 4 gives stateDongHo 2, and any other value, say
     * 3, gives 1. startTime keeps its "" initialiser and startLocation stays null.
     */
    public ThongTinDongHo(TaxiModel taxiModel) {
        this.money = taxiModel.getFee();
        this.distance = taxiModel.getDistance();
        this.timeWait = "";
        this.idCuoc = "";
        this.isStop = false;
        this.isDatafFrom = false;
        if(taxiModel.getState() == 4){
            setStateDongHo(2);
        }else {
            setStateDongHo(1);
        }
    }

    public Location getStartLocation() {
        return startLocation;
    }

    public void setStartLocation(Location startLocation) {
        this.startLocation = startLocation;
    }

    private Location startLocation;
    /**
     * timeWait and idCuoc stay null rather than "", and stateDongHo stays 0, a value the other
     * constructor never sets.
     */
    public ThongTinDongHo(){

    }

    public boolean isDatafFrom() {
        return isDatafFrom;
    }

    /**
     * Writes isDatafFrom, the same field that isDatafFrom() reads.
     */
    public void setDataFrom(boolean datafFrom) {
        isDatafFrom = datafFrom;
    }

    private boolean isDatafFrom;

}
