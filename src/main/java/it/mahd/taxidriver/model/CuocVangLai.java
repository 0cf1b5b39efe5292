/*
 * Carries two time strings, three int amounts, two Location points, three text fields and an int
 * payment-type code, all as plain fields with getters and setters and no conversion.
 */
package it.mahd.taxidriver.model;

public class CuocVangLai {

    private String ThoiGianBatDau;
    private String ThoiGianKetThuc;

    private int SoTien;
    private int SoPhut;
    private int KhoangCach;

    private Location DiaChiBatDau;
    private Location DiaChiKetThuc;

    private String MaKhuyenMai;
    private String IdCuocDongHo;
    private String SdtKhachHang;
    /**
     * The codes split by sign. scc, vietPay and sccCard are 0, 1 and 2, the same values as
     * CommonPayModel's SCC_ONLINE, VIETTEL_PAY_ONLINE and SCC_CARD. The three cancel codes are -1,
     * -2 and -3, so a sign test separates the two groups.
     */
    public static final int cancelSCCOnline = -1;
    public static final int scc = 0;
    public static final int vietPay = 1;
    public static final int sccCard = 2;
    public static final int cancelSCCCard = -2;
    public static final int cancelViettelPay = -3;
    /**
     * Defaults to 0, which equals scc, so a record whose type was never set reads as scc.
     */
    private int typeThanhToan;

    public Location getDiaChiBatDau() {
        return DiaChiBatDau;
    }

    /**
     * Stores the caller's Location reference, so later changes to that object show here too.
     */
    public void setDiaChiBatDau(Location diaChiBatDau) {
        this.DiaChiBatDau = diaChiBatDau;
    }

    public Location getDiaChiKetThuc() {
        return DiaChiKetThuc;
    }

    public void setDiaChiKetThuc(Location diaChiKetThuc) {
        this.DiaChiKetThuc = diaChiKetThuc;
    }

    public int getSoTien() {
        return SoTien;
    }

    public void setSoTien(int soTien) {
        this.SoTien = soTien;
    }

    public int getSoPhut() {
        return SoPhut;
    }

    public void setSoPhut(int soPhut) {
        this.SoPhut = soPhut;
    }

    public int getKhoangCach() {
        return KhoangCach;
    }

    public void setKhoangCach(int khoangCach) {
        this.KhoangCach = khoangCach;
    }

    public String getThoiGianBatDau() {
        return ThoiGianBatDau;
    }

    /**
     * Time strings are stored as given, unlike CuocModel, which rewrites the year on the way in.
     */
    public void setThoiGianBatDau(String thoiGianBatDau) {
        this.ThoiGianBatDau = thoiGianBatDau;
    }

    public String getThoiGianKetThuc() {
        return ThoiGianKetThuc;
    }

    public void setThoiGianKetThuc(String thoiGianKetThuc) {
        this.ThoiGianKetThuc = thoiGianKetThuc;
    }

    public String getMaKhuyenMai() {
        return MaKhuyenMai;
    }

    public void setMaKhuyenMai(String maKhuyenMai) {
        this.MaKhuyenMai = maKhuyenMai;
    }

    public String getIdCuocDongHo() {
        return IdCuocDongHo;
    }

    public void setIdCuocDongHo(String idCuocDongHo) {
        this.IdCuocDongHo = idCuocDongHo;
    }

    public String getSdtKhachHang() {
        return SdtKhachHang;
    }

    public void setSdtKhachHang(String sdtKhachHang) {
        this.SdtKhachHang = sdtKhachHang;
    }

    public int getTypeThanhToan() {
        return typeThanhToan;
    }

    public void setTypeThanhToan(int typeThanhToan) {
        this.typeThanhToan = typeThanhToan;
    }
}
