/*
 * Holds the figures of one display row built from ChotCaModelNew readings. The two-argument
 * constructor takes the differences between an earlier and a later reading, and the one-argument
 * constructor takes a single reading's values as they are. Times pass through Util.parseTime1, and
 * the elapsed span in timeTrongCuoc comes from ChotCaModel.timeTrip.
 */
package it.mahd.taxidriver.history;

import android.util.Log;

import it.mahd.taxidriver.model.ChotCaModel;
import it.mahd.taxidriver.model.ChotCaModelNew;
import it.mahd.taxidriver.util.Util;

public class ChotCaItem {

    private String beginTime;
    private Double km;
    private Double kmSudung;
    private Double money;
    private Double soCuoc;
    private String timeTrongCuoc;

    public Double getKmSudung() {
        return kmSudung;
    }

    public void setKmSudung(Double kmSudung) {
        this.kmSudung = kmSudung;
    }

    public Double getMoney() {
        return money;
    }

    public void setMoney(Double money) {
        this.money = money;
    }

    public Double getKm() {
        return km;
    }

    public void setKm(Double km) {
        this.km = km;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public Double getSoCuoc() {
        return soCuoc;
    }

    public void setSoCuoc(Double soCuoc) {
        this.soCuoc = soCuoc;
    }

    public String getTimeTrongCuoc() {
        return timeTrongCuoc;
    }

    public void setTimeTrongCuoc(String timeTrongCuoc) {
        this.timeTrongCuoc = timeTrongCuoc;
    }

    /**
     * Each counter is the later reading minus the earlier one, then scaled. A km going from 1200
     * to 1350 gives 150 / 10.0 = 15.0, and tien going from 3 to 5 gives 2 × 100.0 = 200.0, while
     * soCuoc stays an unscaled difference. timeTrongCuoc spans from the earlier reading's begin
     * time to the later one's.
     */
    public ChotCaItem(ChotCaModelNew oldChotCa, ChotCaModelNew chotCaModelNew){
        this.beginTime = Util.parseTime1(chotCaModelNew.getBeginTime());
        this.km = (chotCaModelNew.getKm() - oldChotCa.getKm()) / 10.0;
        this.kmSudung = (chotCaModelNew.getKmSd() - oldChotCa.getKmSd()) / 10.0;
        this.money = (chotCaModelNew.getTien() - oldChotCa.getTien()) * 100.0;
        this.soCuoc = chotCaModelNew.getCuoc() - oldChotCa.getCuoc();

        String temp = Util.parseTime1(chotCaModelNew.getBeginTime());
        String temp2 = Util.getCurentTimeÌnfo();
        Log.d("ChotcaItem", "bat dau: " + temp + ", ket thuc: " + temp2);
        this.timeTrongCuoc = ChotCaModel.timeTrip(Util.parseTime1(oldChotCa.getBeginTime()), Util.parseTime1(chotCaModelNew.getBeginTime()));
    }

    /**
     * Values are copied without scaling, and timeTrongCuoc runs from the reading's begin time up
     * to the current time taken from Util.
     */
    public ChotCaItem(ChotCaModelNew chotCaModelNew){
        this.beginTime = Util.parseTime1(chotCaModelNew.getBeginTime());
        this.km = chotCaModelNew.getKm();
        this.kmSudung = chotCaModelNew.getKmSd();
        this.money = chotCaModelNew.getTien();
        this.soCuoc = chotCaModelNew.getCuoc();

        this.timeTrongCuoc = ChotCaModel.timeTrip(Util.parseTime1(chotCaModelNew.getBeginTime()), Util.parseTime1(Util.getCurentTimeÌnfo()));
    }
}
