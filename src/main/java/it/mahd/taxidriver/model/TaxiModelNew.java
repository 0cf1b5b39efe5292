/*
 * Extends TaxiModel with trip counters, two double fields viTien and viTien2, a vote value, a data
 * string, and references to customer, positioning, image-message and server-config objects, all
 * behind plain accessors. Only thongTinDinhVi is created at construction, from the no-arg
 * ThongTinDinhVi constructor; the other object references start null.
 */
package it.mahd.taxidriver.model;

import it.mahd.taxidriver.network.TaxiModel;

public class TaxiModelNew extends TaxiModel {
    private int soCuocNhan;

    public int getSoCuocDuocDieu() {
        return soCuocDuocDieu;
    }

    public void setSoCuocDuocDieu(int soCuocDuocDieu) {
        this.soCuocDuocDieu = soCuocDuocDieu;
    }

    private int soCuocDuocDieu;
    private int soCuocHuy;
    /**
     * setMatDongHo only writes this field; it does not touch lostConnectMeter or any other state
     * in thongTinDinhVi.
     */
    private boolean MatDongHo;
    public int getSoCuocHuy() {
        return soCuocHuy;
    }

    public void setSoCuocHuy(int soCuocHuy) {
        this.soCuocHuy = soCuocHuy;
    }


    public int getSoCuocNhan() {
        return soCuocNhan;
    }

    public void setSoCuocNhan(int soCuocNhan) {
        this.soCuocNhan = soCuocNhan;
    }

    /**
     * Stored as a primitive while the accessors use Double: the getter boxes the value and the
     * setter unboxes its argument, so setViTien2(null) throws NullPointerException.
     */
    private double viTien2;
    public Double getViTien2() {
        return viTien2;
    }

    public void setViTien2(Double viTien2) {
        this.viTien2 = viTien2;
    }

    /**
     * Same boxing as viTien2: it starts at 0.0, and setVote needs a non-null argument.
     */
    private double vote;
    public Double getVote() {
        return vote;
    }

    public void setVote(Double vote) {
        this.vote = vote;
    }



    private ThongTinKhachHang thongTinKhachHang;

    public ThongTinKhachHang getThongTinKhachHang() {
        return thongTinKhachHang;
    }

    public void setThongTinKhachHang(ThongTinKhachHang thongTinKhachHang) {
        this.thongTinKhachHang = thongTinKhachHang;
    }

    public ThongTinDinhVi getThongTinDinhVi() {
        return thongTinDinhVi;
    }

    public void setThongTinDinhVi(ThongTinDinhVi thongTinDinhVi) {
        this.thongTinDinhVi = thongTinDinhVi;
    }

    /**
     * A fresh instance therefore has non-null position data with isGps true, id "0" and
     * coordinates 0,0, but its getThongTinDongHo() is still null.
     */
    private ThongTinDinhVi thongTinDinhVi = new ThongTinDinhVi();

    public MessageImageModel getMessageImageModel() {
        return messageImageModel;
    }

    public void setMessageImageModel(MessageImageModel messageImageModel) {
        this.messageImageModel = messageImageModel;
    }

    private MessageImageModel messageImageModel;

    public boolean isDataFrom() {
        return isDataFrom;
    }

    public void setDataFrom(boolean dataFrom) {
        isDataFrom = dataFrom;
    }
    private boolean isDataFrom;

    public ConfigServer getConfigServer() {
        return configServer;
    }

    public void setConfigServer(ConfigServer configServer) {
        this.configServer = configServer;
    }

    private ConfigServer configServer;
    public int getIdBangGiaTuyen() {
        return IdBangGiaTuyen;
    }

    public void setIdBangGiaTuyen(int idBangGiaTuyen) {
        IdBangGiaTuyen = idBangGiaTuyen;
    }

    private int IdBangGiaTuyen;

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        Data = data;
    }

    private String Data;
    private double viTien;

    public double getViTien() {
        return viTien;
    }

    /**
     * Takes Double while getViTien returns a primitive; a null argument throws on unboxing, as it
     * does for setViTien2.
     */
    public void setViTien(Double viTien) {
        this.viTien = viTien;
    }

    public boolean isMatDongHo() {
        return MatDongHo;
    }

    public void setMatDongHo(boolean matDongHo) {
        MatDongHo = matDongHo;
    }
}
