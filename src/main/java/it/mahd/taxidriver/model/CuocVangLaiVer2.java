/*
 * Extends the parent record with two more int amounts, a boolean flag and a nested RootSubFee
 * value.
 */
package it.mahd.taxidriver.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CuocVangLaiVer2 extends CuocVangLai {
    private int TienThucTe;
    private int KmThucTe;
    private boolean CuocHopDong;
    /**
     * Gson maps this field to the key "PhuPhis". The other fields already start with a capital, so
     * their keys match their names. With excludeFieldsWithoutExposeAnnotation, only this field of
     * the class is serialized.
     */
    @Expose
    @SerializedName("PhuPhis")
    private RootSubFee  phuPhis;
    public int getTienThucTe() {
        return TienThucTe;
    }

    public void setTienThucTe(int tienThucTe) {
        this.TienThucTe = tienThucTe;
    }

    public int getKmThucTe() {
        return KmThucTe;
    }

    public void setKmThucTe(int kmThucTe) {
        this.KmThucTe = kmThucTe;
    }

    public boolean getCuocHopDong() {
        return CuocHopDong;
    }

    public void setCuocHopDong(boolean cuocHopDong) {
        this.CuocHopDong = cuocHopDong;
    }

    public RootSubFee getPhuPhis() {
        return phuPhis;
    }

    public void setPhuPhis(RootSubFee phuPhis) {
        this.phuPhis = phuPhis;
    }
}
