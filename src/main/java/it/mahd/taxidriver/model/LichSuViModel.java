/*
 * Holds one row of two strings and two doubles, whose getters and setters store values as given
 * without rounding.
 */
package it.mahd.taxidriver.model;

public class LichSuViModel {
    private String Time;
    /**
     * The amounts are doubles, so sums of them can carry binary rounding error; nothing here
     * formats or rounds them.
     */
    private double SoThayDoi;
    private double SoDuConLai;
    private String GhiChu;

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        this.Time = time;
    }

    public double getSoThayDoi() {
        return SoThayDoi;
    }

    public void setSoThayDoi(double soThayDoi) {
        SoThayDoi = soThayDoi;
    }

    public double getSoDuConLai() {
        return SoDuConLai;
    }

    public void setSoDuConLai(double soDuConLai) {
        SoDuConLai = soDuConLai;
    }

    public String getGhiChu() {
        return GhiChu;
    }

    public void setGhiChu(String ghiChu) {
        this.GhiChu = ghiChu;
    }
}
