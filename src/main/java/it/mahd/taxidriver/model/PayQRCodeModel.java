/*
 * Carries payment data to and from JSON through Gson. Each SerializedName gives the wire key, and
 * Expose keeps the field when Gson is built to exclude unannotated fields. Every field has a boxed
 * or object type, so a key absent from the JSON leaves null, and the getters return that null. An
 * instance is either filled by Gson through the no-argument constructor, or copied from a
 * CuocVangLai and then completed with setters, for example for the QR codes and PhuPhis that the
 * copy leaves unset.
 */
package it.mahd.taxidriver.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PayQRCodeModel {
    @SerializedName("CuocId")
    @Expose
    private Integer cuocId;
    @SerializedName("SdtKhachHang")
    @Expose
    private String sdtKhachHang;

    /**
     * Boolean rather than boolean, so a missing key reads as null, not false; unboxing that null
     * straight into a boolean throws NullPointerException.
     */
    @SerializedName("CuocHopDong")
    @Expose
    private Boolean cuocHopDong;
    @SerializedName("KmThucTe")
    @Expose
    private Integer kmThucTe;
    @SerializedName("TienThucTe")
    @Expose
    private Integer tienThucTe;
    @SerializedName("SoTien")
    @Expose
    private Integer soTien;
    @SerializedName("KhoangCach")
    @Expose
    private Integer khoangCach;
    @SerializedName("MaKhuyenMai")
    @Expose
    private String maKhuyenMai;
    @SerializedName("IdCuocDongHo")
    @Expose
    private String idCuocDongHo;
    @SerializedName("SoPhut")
    @Expose
    private Integer soPhut;
    /**
     * Starts null, not empty; Gson puts a list here only when the QrCode key is present, and an
     * empty JSON array gives an empty list.
     */
    @SerializedName("QrCode")
    @Expose
    private List<String> qrCode = null;
    @SerializedName("ThoiGianBatDau")
    @Expose
    private String thoiGianBatDau;
    @SerializedName("ThoiGianKetThuc")
    @Expose
    private String thoiGianKetThuc;
    @SerializedName("DiaChiBatDau")
    @Expose
    private Location diaChiBatDau;
    @SerializedName("DiaChiKetThuc")
    @Expose
    private Location diaChiKetThuc;
    /**
     * Nested object with its own PhuPhis list and totals, mapped by the same annotations in
     * RootSubFee.
     */
    @SerializedName("PhuPhis")
    @Expose
    private RootSubFee phuPhis;

    /**
     * Used by Gson to create an instance before it sets fields; every field stays null until it is
     * set.
     */
    public PayQRCodeModel(){

    }
    /**
     * Copies nine values through the source's getters, while cuocId, sdtKhachHang, cuocHopDong,
     * kmThucTe, tienThucTe, qrCode and phuPhis stay null. A null argument throws
     * NullPointerException on the first line.
     */
    public PayQRCodeModel(CuocVangLai cuocVangLai) {
        this.diaChiBatDau = cuocVangLai.getDiaChiBatDau();
        this.diaChiKetThuc = cuocVangLai.getDiaChiKetThuc();
        this.soPhut = cuocVangLai.getSoPhut();
        this.soTien = cuocVangLai.getSoTien();
        this.khoangCach = cuocVangLai.getKhoangCach();
        this.maKhuyenMai = cuocVangLai.getMaKhuyenMai();
        this.idCuocDongHo = cuocVangLai.getIdCuocDongHo();
        this.thoiGianBatDau = cuocVangLai.getThoiGianBatDau();
        this.thoiGianKetThuc = cuocVangLai.getThoiGianKetThuc();
    }

    public Location getDiaChiBatDau() {
        return diaChiBatDau;
    }

    public void setDiaChiBatDau(Location diaChiBatDau) {
        this.diaChiBatDau = diaChiBatDau;
    }

    public Location getDiaChiKetThuc() {
        return diaChiKetThuc;
    }

    public void setDiaChiKetThuc(Location diaChiKetThuc) {
        this.diaChiKetThuc = diaChiKetThuc;
    }

    public Integer getSoTien() {
        return soTien;
    }

    public void setSoTien(Integer soTien) {
        this.soTien = soTien;
    }

    public Integer getSoPhut() {
        return soPhut;
    }

    public void setSoPhut(Integer soPhut) {
        this.soPhut = soPhut;
    }

    public Integer getKhoangCach() {
        return khoangCach;
    }

    public void setKhoangCach(Integer khoangCach) {
        this.khoangCach = khoangCach;
    }

    public String getThoiGianBatDau() {
        return thoiGianBatDau;
    }

    public void setThoiGianBatDau(String thoiGianBatDau) {
        this.thoiGianBatDau = thoiGianBatDau;
    }

    public String getThoiGianKetThuc() {
        return thoiGianKetThuc;
    }

    public void setThoiGianKetThuc(String thoiGianKetThuc) {
        this.thoiGianKetThuc = thoiGianKetThuc;
    }

    public String getMaKhuyenMai() {
        return maKhuyenMai;
    }

    public void setMaKhuyenMai(String maKhuyenMai) {
        this.maKhuyenMai = maKhuyenMai;
    }

    public String getIdCuocDongHo() {
        return idCuocDongHo;
    }

    public void setIdCuocDongHo(String idCuocDongHo) {
        this.idCuocDongHo = idCuocDongHo;
    }

    /**
     * Returns the stored list itself, so a caller that edits it changes this model.
     */
    public List<String> getQrCode() {
        return qrCode;
    }

    public void setQrCode(List<String> qrCode) {
        this.qrCode = qrCode;
    }

    public Integer getTienThucTe() {
        return tienThucTe;
    }

    public void setTienThucTe(Integer tienThucTe) {
        this.tienThucTe = tienThucTe;
    }

    public Integer getKmThucTe() {
        return kmThucTe;
    }

    public void setKmThucTe(Integer kmThucTe) {
        this.kmThucTe = kmThucTe;
    }

    public Boolean getCuocHopDong() {
        return cuocHopDong;
    }

    public void setCuocHopDong(Boolean cuocHopDong) {
        this.cuocHopDong = cuocHopDong;
    }

    public Integer getCuocId() {
        return cuocId;
    }

    public void setCuocId(Integer cuocId) {
        this.cuocId = cuocId;
    }

    public String getSdtKhachHang() {
        return sdtKhachHang;
    }

    public void setSdtKhachHang(String sdtKhachHang) {
        this.sdtKhachHang = sdtKhachHang;
    }

    public RootSubFee getPhuPhis() {
        return phuPhis;
    }

    public void setPhuPhis(RootSubFee phuPhis) {
        this.phuPhis = phuPhis;
    }
}
