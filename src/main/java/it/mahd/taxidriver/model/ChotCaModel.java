/*
 * Holds a shift summary that can be serialised, with two sets of running totals, a start time and
 * an end time. Init parses a new instance from JSON with Gson. Gson writes fields directly and
 * skips setters, so values loaded that way are neither scaled nor reformatted. The setters
 * multiply most totals by 100 and reformat time1 and time2. The getters for tien, km, kmSd and
 * cuoc compute the second total minus the first, and getTime and setCurentTime derive durations
 * from the stored times. setTime2 must be called before setCurentTime for the elapsed text to use
 * it.
 */
package it.mahd.taxidriver.model;

import com.google.gson.Gson;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ChotCaModel implements Serializable {
    private String driverName;
    private String Manv;
    private String time1; // thoi gian bat dau ca
    private String time2; // thoi gian ket thuc ca
    private String time; //khoang thoi gian lam
    private String cachday;
    private int typeShow; // xac dinh kieu hien thi

    private double tien;
    private double km;
    private double kmSd;
    private double cuoc;
    /**
     * These totals are boxed Longs. A total that is still null makes the matching difference
     * getter throw NullPointerException when it unboxes.
     */
    private Long tongTien1;
    private Long tongKm1;
    private Long tongKmSd1;
    private Long tongCuoc1;

    private Long tongTien2;
    private Long tongKm2;
    private Long tongKmSd2;
    private Long tongCuoc2;
    private String curentTime; // thoi gian hien tai

    public Long getTongTien1() {
        return tongTien1;
    }

    public void setTongTien1(Long tongTien1) {
        // Stores 100 times the input, so 25 becomes 2500. The other money and km totals are scaled
        // the same way, but the cuoc totals are not, and a null argument throws.
        this.tongTien1 = 100 * tongTien1;
    }

    public Long getTongKm1() {
        return tongKm1;
    }

    public void setTongKm1(Long tongKm1) {
        this.tongKm1 = 100 * tongKm1;
    }

    public Long getTongKmSd1() {
        return tongKmSd1;
    }

    public void setTongKmSd1(Long tongKmSd1) {
        this.tongKmSd1 = 100 * tongKmSd1;
    }

    public Long getTongCuoc1() {
        return tongCuoc1;
    }

    public void setTongCuoc1(Long tongCuoc1) {
        // Unlike the money and km totals, this value is stored without scaling.
        this.tongCuoc1 = tongCuoc1;
    }

    public Long getTongTien2() {
        return tongTien2;
    }

    public void setTongTien2(Long tongTien2) {
        this.tongTien2 = 100 * tongTien2;
    }

    public Long getTongKm2() {
        return tongKm2;
    }

    public void setTongKm2(Long tongKm2) {
        this.tongKm2 = 100 * tongKm2;
    }

    public Long getTongKmSd2() {
        return tongKmSd2;
    }

    public void setTongKmSd2(Long tongKmSd2) {
        this.tongKmSd2 = 100 * tongKmSd2;
    }

    public Long getTongCuoc2() {
        return tongCuoc2;
    }

    public void setTongCuoc2(Long tongCuoc2) {
        this.tongCuoc2 = tongCuoc2;
    }

    public String getTime1() {
        return time1;
    }

    public void setTime1(String time1) {
        // Reformats through parseTime, so an input that is not 12 characters long stores an empty
        // string.
        this.time1 = parseTime(time1);
    }

    public String getTime2() {
        return time2;
    }

    public void setTime2(String time2) {
        this.time2 = parseTime(time2);
    }

    public int getTypeShow() {
        return typeShow;
    }

    public void setTypeShow(int typeShow) {
        this.typeShow = typeShow;
    }

    public double getTien() {
        // Recomputed on every call and written back, so a value given to setTien lasts only until
        // the next getTien. If tongTien1 is set with 100 and tongTien2 with 150, this returns
        // 15000 minus 10000, which is 5000.
        tien = tongTien2 - tongTien1;
        return tien;
    }

    public void setTien(double tien) {
        this.tien = tien;
    }

    public double getKm() {
        km = tongKm2 - tongKm1;
        return km;
    }

    public void setKm(double km) {
        this.km = km;
    }

    public double getKmSd() {
        kmSd = tongKmSd2 - tongKmSd1;
        return kmSd;
    }

    public void setKmSd(double kmSd) {
        this.kmSd = kmSd;
    }

    public double getCuoc() {
        cuoc = tongCuoc2 - tongCuoc1;
        return cuoc;
    }

    public void setCuoc(double cuoc) {
        this.cuoc = cuoc;
    }

    public String getTime() {
        // Derived from time1 and time2 on every call, and it is empty if either one does not parse
        // as dd/MM/yy HH:mm:ss.
        time = timeTrip(time1, time2);
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCurentTime() {
        return curentTime;
    }

    public void setCurentTime(String curentTime) {
        this.curentTime = curentTime;
        // Measures from time2 to the given time, so time2 must already be set; an unparsable input
        // leaves only the "Cách đây " prefix.
        cachday = "Cách đây " + timeTrip(time2, this.curentTime);
    }

    public String getCachday() {
        return cachday;
    }

    public void setCachday(String cachday) {
        this.cachday = cachday;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getManv() {
        return Manv;
    }

    public void setManv(String manv) {
        Manv = manv;
    }

    /**
     * Reads characters 0-1 as seconds, 2-3 as minutes, 4-5 as hours, 6-7 as day, 8-9 as month and
     * 10-11 as a two-digit year, and rebuilds them as dd/MM/20yy HH:mm:ss. Any other length
     * returns an empty string, and null input throws.
     */
    private String parseTime(String time) {
        String timeBT = "";
        if (time.length() == 12) {
            String MM = time.substring(8, 10);
            String dd = time.substring(6, 8);
            String yy = time.substring(10);

            String hh = time.substring(4, 6);
            String mm = time.substring(2, 4);
            String ss = time.substring(0, 2);

            timeBT = dd + "/" + MM + "/20" + yy + " " + hh + ":" + mm + ":" + ss;
        }
        return timeBT;
    }

    /**
     * Returns the gap between two dd/MM/yy HH:mm:ss times as [N ngay ]HH:mm:ss; an unparsable
     * input gives an empty string.
     */
    public static String timeTrip(String timeStart, String timeEnd) {
        // timeStart => thoi gian bat dau
        // timeEnd => thoi gian ket thuc
        //tim khoang thoi gian
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yy HH:mm:ss");
        Date d1 = null;
        Date d2 = null;
        try {
            d1 = format.parse(timeStart);
            d2 = format.parse(timeEnd);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        //in milliseconds
        long diff = d2.getTime() - d1.getTime();

        // Each unit is taken from the whole millisecond difference and then reduced modulo the
        // next larger unit. For example, 90061000 ms gives 90061 s, 1501 min, 25 h and 1 day,
        // which become 1, 1, 1 after the modulo steps and produce "1 ngay 01:01:01".
        long diffSeconds = diff / 1000;
        long diffMinutes = diff / (60 * 1000);
        long diffHours = diff / (60 * 60 * 1000);
        long diffDays = diff / (24 * 60 * 60 * 1000);

        diffSeconds = diffSeconds % 60;
        String seconds = String.valueOf(diffSeconds);
        // Zero becomes "00" and 1 to 9 get a leading zero. A negative value, from an end time
        // before the start, matches neither branch and is shown as it is.
        if (diffSeconds == 0) {
            seconds = "00";
        }
        if (diffSeconds < 10 && diffSeconds > 0) {
            seconds = "0" + seconds;
        }
        diffMinutes = diffMinutes % 60;
        String minutes = String.valueOf(diffMinutes);
        if (diffMinutes == 0) {
            minutes = "00";
        }
        if (diffMinutes < 10 && diffMinutes > 0) {
            minutes = "0" + minutes;
        }
        diffHours = diffHours % 24;
        String hours = String.valueOf(diffHours);
        if (diffHours == 0) {
            hours = "00";
        }
        if (diffHours < 10 && diffHours > 0) {
            hours = "0" + hours;
        }
        // The day prefix is added only when at least one whole day has passed.
        String dte = String.valueOf(diffDays) + " ngay ";
        if (diffDays == 0) {
            dte = "";
        }
        return dte + hours + ":" + minutes + ":" + seconds;
    }

    /**
     * Ignores the fields of this instance and returns a new object parsed from the data. It
     * returns null when Gson throws on malformed input.
     */
    public ChotCaModel Init(String data) {
        ChotCaModel chotCaModel = null;
        try {
            final Gson gson = new Gson();
            chotCaModel = gson.fromJson(data, ChotCaModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chotCaModel;
    }

    /**
     * Adds the char codes up to and including the last "|" and brings the sum into the range 0 to
     * 255 by subtracting 256. It then pads the result to three digits, so a sum of 300 gives
     * "044". A string without "|" gives "000".
     */
    private String caluChecksum(String s) {
        int index = s.lastIndexOf("|");
        int ChecksumCalu = 0;
        for (int i = 0; i <= index; i++) {
            ChecksumCalu += s.charAt(i);
        }
        while (ChecksumCalu > 255) {
            ChecksumCalu -= 256;
        }
        String tmp = Integer.toString(ChecksumCalu);
        if (tmp.length() != 3) {
            if (tmp.length() == 2) {
                tmp = "0" + tmp;
            } else {
                tmp = "00" + tmp;
            }
        }
        return tmp;
    }
}
