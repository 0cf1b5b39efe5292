/*
 * Holds a response about a CuocVangLai: an id, three amounts, a message, an int status and two
 * flags. Each value is read and written through its own getter and setter.
 */
package it.mahd.taxidriver.model;

public class RespoCuocVangLai {
    /**
     * Primitive fields, so a value that is never set reads as 0 or false and cannot be told apart
     * from a real zero or false; only message starts as null.
     */
    private int IdCuoc;
    private int SoTien;
    private int SoTienKhuyenMaiDaTinh;
    private int GiaTriKhuyenMai;
    private String message;
    private int status;
    private boolean TruPhanTram;
    private boolean ThanhToanOnline;

    public int getIdCuoc() {
        return IdCuoc;
    }

    public void setIdCuoc(int idCuoc) {
        IdCuoc = idCuoc;
    }

    public int getSoTien() {
        return SoTien;
    }

    public void setSoTien(int soTien) {
        SoTien = soTien;
    }

    public int getSoTienKhuyenMaiDaTinh() {
        return SoTienKhuyenMaiDaTinh;
    }

    public void setSoTienKhuyenMaiDaTinh(int soTienKhuyenMaiDaTinh) {
        SoTienKhuyenMaiDaTinh = soTienKhuyenMaiDaTinh;
    }

    /**
     * Returns a primitive boolean, which is false until setTruPhanTram stores true.
     */
    public boolean getTruPhanTram() {
        return TruPhanTram;
    }

    public void setTruPhanTram(boolean truPhanTram) {
        this.TruPhanTram = truPhanTram;
    }

    public int getGiaTriKhuyenMai() {
        return GiaTriKhuyenMai;
    }

    public void setGiaTriKhuyenMai(int giaTriKhuyenMai) {
        GiaTriKhuyenMai = giaTriKhuyenMai;
    }

    /**
     * Same rule as TruPhanTram: false until setThanhToanOnline stores true.
     */
    public boolean getThanhToanOnline() {
        return ThanhToanOnline;
    }

    public void setThanhToanOnline(boolean thanhToanOnline) {
        this.ThanhToanOnline = thanhToanOnline;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
