/*
 * Bundles a trip's meter figures for an update: id, money, distance, an online-payment flag, the
 * TienTaixeNhap and KmTaiXeNhap values, and the CuocHopDong flag. All of them are set in one
 * constructor, and setters allow later changes.
 */
package it.mahd.taxidriver.model;

public class UpdateTaxiMeterVer2 {
    private int id;
    private int money;
    private int distance;
    private boolean ThanhToanOnline;
    private int TienTaixeNhap;
    private int KmTaiXeNhap;
    private boolean CuocHopDong;

    public int getTienTaixeNhap() {
        return TienTaixeNhap;
    }

    public void setTienTaixeNhap(int tienTaixeNhap) {
        TienTaixeNhap = tienTaixeNhap;
    }

    public int getKmTaiXeNhap() {
        return KmTaiXeNhap;
    }

    public void setKmTaiXeNhap(int kmTaiXeNhap) {
        KmTaiXeNhap = kmTaiXeNhap;
    }

    public boolean getCuocHopDong() {
        return CuocHopDong;
    }

    public void setCuocHopDong(boolean cuocHopDong) {
        CuocHopDong = cuocHopDong;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public boolean isThanhToanOnline() {
        return ThanhToanOnline;
    }

    public void setThanhToanOnline(boolean thanhToanOnline) {
        ThanhToanOnline = thanhToanOnline;
    }

    /**
     * Parameter order differs from field order: TienTaixeNhap, KmTaiXeNhap and CuocHopDong come
     * first, then id, money, distance and the online flag. Neighbouring ints compile in any order,
     * so passing 12 and 5000 where 5000 and 12 were meant for money and distance is accepted
     * silently and stores the figures swapped.
     */
    public UpdateTaxiMeterVer2(int tienTaixeNhap, int kmTaiXeNhap, boolean cuocHopDong, int id, int money, int distance, boolean thanhToanOnline) {
        TienTaixeNhap = tienTaixeNhap;
        KmTaiXeNhap = kmTaiXeNhap;
        CuocHopDong = cuocHopDong;
        this.id = id;
        this.money = money;
        this.distance = distance;
        ThanhToanOnline = thanhToanOnline;
    }

}
