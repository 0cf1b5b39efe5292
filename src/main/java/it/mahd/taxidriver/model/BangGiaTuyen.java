/*
 * A plain holder for one route price-table entry. It stores int ids, an order number, int amounts
 * and times for one-way and two-way trips, String name and vehicle-type values, a seat count and a
 * single double km value. Every accessor reads or writes its field with no check, so zero,
 * negative or null values are stored as given. Unset ints read as 0 and unset Strings as null.
 */
package it.mahd.taxidriver.model;

public class BangGiaTuyen {
    /**
     * The fields have capitalised names and are reached only through the accessors below. Each
     * setter assigns its lower-case parameter to the matching field.
     */
    private int Id;
    private int IdTuyen;
    private int Sothutu;
    private String TenTuyen;
    private int TienQuaKm;
    private int TienQuaThoiGian;
    /**
     * This is a String, not a code, so it is stored and returned exactly as set.
     */
    private String LoaiXe;
    private int SoGhe;
    /**
     * Amounts and times are whole ints, so any fraction has to be dropped before they are set.
     */
    private int Tien1Chieu;
    private int ThoiGianKhongChe1Chieu;
    private int Tien2Chieu;
    private int ThoiGianKhongChe2Chieu;

    /**
     * KmKhongChe is the only floating-point field, so a fractional km value such as 2.5 is kept.
     */
    private double KmKhongChe;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getIdTuyen() {
        return IdTuyen;
    }

    public void setIdTuyen(int idTuyen) {
        IdTuyen = idTuyen;
    }

    public int getSothutu() {
        return Sothutu;
    }

    public void setSothutu(int sothutu) {
        Sothutu = sothutu;
    }

    public String getTenTuyen() {
        return TenTuyen;
    }

    public void setTenTuyen(String tenTuyen) {
        TenTuyen = tenTuyen;
    }

    public int getTienQuaKm() {
        return TienQuaKm;
    }

    public void setTienQuaKm(int tienQuaKm) {
        TienQuaKm = tienQuaKm;
    }

    public int getTienQuaThoiGian() {
        return TienQuaThoiGian;
    }

    public void setTienQuaThoiGian(int tienQuaThoiGian) {
        TienQuaThoiGian = tienQuaThoiGian;
    }

    public String getLoaiXe() {
        return LoaiXe;
    }

    public void setLoaiXe(String loaiXe) {
        LoaiXe = loaiXe;
    }

    public int getSoGhe() {
        return SoGhe;
    }

    public void setSoGhe(int soGhe) {
        SoGhe = soGhe;
    }

    public double getKmKhongChe() {
        return KmKhongChe;
    }

    public void setKmKhongChe(double kmKhongChe) {
        KmKhongChe = kmKhongChe;
    }

    public int getThoiGianKhongChe1Chieu() {
        return ThoiGianKhongChe1Chieu;
    }

    public void setThoiGianKhongChe1Chieu(int thoiGianKhongChe1Chieu) {
        ThoiGianKhongChe1Chieu = thoiGianKhongChe1Chieu;
    }

    public int getThoiGianKhongChe2Chieu() {
        return ThoiGianKhongChe2Chieu;
    }

    public void setThoiGianKhongChe2Chieu(int thoiGianKhongChe2Chieu) {
        ThoiGianKhongChe2Chieu = thoiGianKhongChe2Chieu;
    }

    public int getTien1Chieu() {
        return Tien1Chieu;
    }

    public void setTien1Chieu(int tien1Chieu) {
        Tien1Chieu = tien1Chieu;
    }

    public int getTien2Chieu() {
        return Tien2Chieu;
    }

    public void setTien2Chieu(int tien2Chieu) {
        Tien2Chieu = tien2Chieu;
    }
}
