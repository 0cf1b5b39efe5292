/*
 * Holds four boxed Double values and a begin-time string with plain accessors. Unlike ChotCaModel,
 * it stores each value as given and computes nothing. Every Double stays null until set, so
 * unboxing an unset one throws.
 */
package it.mahd.taxidriver.model;

public class ChotCaModelNew {
    private Double tien;
    private Double km;
    private Double kmSd;
    private Double cuoc;
    private String beginTime;

    public Double getTien() {
        return tien;
    }

    public void setTien(Double tien) {
        this.tien = tien;
    }

    public Double getKm() {
        return km;
    }

    public void setKm(Double km) {
        this.km = km;
    }

    public Double getKmSd() {
        return kmSd;
    }

    public void setKmSd(Double kmSd) {
        this.kmSd = kmSd;
    }

    public Double getCuoc() {
        return cuoc;
    }

    public void setCuoc(Double cuoc) {
        this.cuoc = cuoc;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }
}
