/*
 * Extends the trip record with a list of Locations and three further fields: a time string and two
 * int codes. Only the list carries Gson annotations, which map it to the DsDiemTra key.
 */
package it.mahd.taxidriver.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.mahd.taxidriver.util.Util;

import java.util.List;

public class ThongTinKhachHang2 extends ThongTinKhachHang {
    @SerializedName("DsDiemTra")
    @Expose
    private List<Location> dsDiemTra = null;
    private String ThoiGianDieu;
    private int HinhThucTinhTien;
    private int ThueXeTheoCa;

    public String getThoiGianDieu() {
        return ThoiGianDieu;
    }

    public void setThoiGianDieu(String thoiGianDieu) {
        ThoiGianDieu = thoiGianDieu;
    }

    public int getHinhThucTinhTien() {
        return HinhThucTinhTien;
    }

    public void setHinhThucTinhTien(int hinhThucTinhTien) {
        HinhThucTinhTien = hinhThucTinhTien;
    }

    public int getThueXeTheoCa() {
        return ThueXeTheoCa;
    }

    public void setThueXeTheoCa(int thueXeTheoCa) {
        ThueXeTheoCa = thueXeTheoCa;
    }

    /**
     * Each call returns what Util.filterAddress gives for the stored list rather than the field
     * itself. Before setDsDiemTra is called, the value passed to it is null.
     */
    public List<Location> getDsDiemTra() {
        return Util.filterAddress(dsDiemTra);
    }

    public void setDsDiemTra(List<Location> dsDiemTra) {
        this.dsDiemTra = dsDiemTra;
    }


}
