/*
 * Holds one metered record and converts some values as they are stored: distance is divided by
 * 100, money is multiplied by 100, and the year part of both time strings is rewritten. Getters
 * return the stored, converted values.
 */
package it.mahd.taxidriver.model;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class CuocModel implements Serializable {
    private double cuocKm;
    private int stt;
    private String timewait;
    private String beginTime;
    private String endTime;
    private double money;

    public double getCuocKm() {
        return cuocKm;
    }

    /**
     * Example: setCuocKm(1234) stores 12.34, and getCuocKm then returns 12.34.
     */
    public void setCuocKm(double cuocKm) {
        this.cuocKm = cuocKm / 100;
    }

    public int getStt() {
        return stt;
    }

    public void setStt(int stt) {
        this.stt = stt;
    }

    public String getTimewait() {
        return timewait;
    }

    public void setTimewait(String timewait) {
        this.timewait = timewait;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = addYear(beginTime);
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = addYear(endTime);
    }

    public double getMoney() {
        return money;
    }

    /**
     * Example: setMoney(150) stores 15000. Passing the getter's output back in scales it a second
     * time.
     */
    public void setMoney(double money) {
        this.money = 100 * money;
    }

    private String formatString(double data) {
        NumberFormat nf = NumberFormat.getInstance();
        DecimalFormat df = (DecimalFormat) nf;
        df.applyPattern("#,###");
        return df.format(data);
    }

    /**
     * Keeps everything before the last '/' and appends "/20" plus the last part, so "12/05/19"
     * gives "12/05/2019". Null or empty input yields "", so the time fields hold "" rather than
     * null. Input with no '/' makes lastIndexOf return -1, and substring then throws
     * StringIndexOutOfBoundsException.
     */
    private String addYear(String date) {
        String dateResult = "";
        if (date != null && !date.isEmpty()) {
            String[] subDate = date.split("/");
            dateResult = date.substring(0, date.lastIndexOf("/")) + "/20" + subDate[subDate.length - 1];
        }
        return dateResult;
    }
}
