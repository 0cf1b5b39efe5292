/*
 * Adds one boxed amount to the version-two payload, serialized under the SoTienCanCheck key; the
 * class has no getter for it.
 */
package it.mahd.taxidriver.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateTaxiMeterVer3 extends UpdateTaxiMeterVer2 {
    public UpdateTaxiMeterVer3(int tienTaixeNhap, int kmTaiXeNhap, boolean cuocHopDong, int id, int money, int distance, boolean thanhToanOnline, int soTienCanCheck) {
        super(tienTaixeNhap, kmTaiXeNhap, cuocHopDong, id, money, distance, thanhToanOnline);
        // Assigned after the super call from an int, so it is never null for objects built through
        // this constructor.
        this.soTienCanCheck = soTienCanCheck;
    }

    @SerializedName("SoTienCanCheck")
    @Expose
    private Integer soTienCanCheck;
}
