/*
 * Maps one JSON record about a driver through Gson. Each SerializedName names the key, and Expose
 * keeps the field when Gson is set to skip unannotated fields. Every field has an object type, so
 * an absent key leaves null, and each getter returns the stored value unchanged. Nested Location
 * and ThongTinKhachHang values are mapped by their own classes.
 */
package it.mahd.taxidriver.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RootLog {

    /**
     * Typed as Object, so Gson keeps whatever the JSON holds: a string becomes a String, a number
     * a Double and a nested object a map. Callers must check the type before casting.
     */
    @SerializedName("TimeUpdate")
    @Expose
    private Object timeUpdate;
    /**
     * ViTien and ViTien2 are separate keys and separate fields; setting one never touches the
     * other.
     */
    @SerializedName("ViTien")
    @Expose
    private Integer viTien;
    @SerializedName("ViTien2")
    @Expose
    private Integer viTien2;
    @SerializedName("Version")
    @Expose
    private String version;
    @SerializedName("Angle")
    @Expose
    private Integer angle;
    @SerializedName("DriverName")
    @Expose
    private String driverName;
    @SerializedName("DriverId")
    @Expose
    private String driverId;
    @SerializedName("Manv")
    @Expose
    private String manv;
    @SerializedName("Point")
    @Expose
    private Location point;
    /**
     * InArea, Gps, State and Gsm are Integer, so an absent key gives null; unboxing such a null
     * into an int throws NullPointerException.
     */
    @SerializedName("InArea")
    @Expose
    private Integer inArea;
    @SerializedName("Gps")
    @Expose
    private Integer gps;
    @SerializedName("State")
    @Expose
    private Integer state;
    @SerializedName("Gsm")
    @Expose
    private Integer gsm;
    /**
     * SoCuocNhan, SoCuocHuy and SoCuocDuocDieu are independent counts; nothing here keeps them
     * consistent with each other.
     */
    @SerializedName("SoCuocNhan")
    @Expose
    private Integer soCuocNhan;

    @SerializedName("SoCuocHuy")
    @Expose
    private Integer soCuocHuy;
    @SerializedName("SoCuocDuocDieu")
    @Expose
    private Integer soCuocDuocDieu;
    /**
     * Double, so a fractional vote such as 4.5 survives; a JSON integer maps here too, as 4.0.
     */
    @SerializedName("Vote")
    @Expose
    private Double vote;
    @SerializedName("Rank")
    @Expose
    private Integer rank;
    /**
     * Fee and Distance take whole numbers only; a fractional JSON value such as 1.5 makes Gson
     * fail to parse an Integer field.
     */
    @SerializedName("Fee")
    @Expose
    private Integer fee;
    @SerializedName("Distance")
    @Expose
    private Integer distance;
    @SerializedName("Message")
    @Expose
    private String message;
    /**
     * These Boolean flags have three states: true, false, and null when the key is absent.
     */
    @SerializedName("KhoaTai")
    @Expose
    private Boolean khoaTai;
    @SerializedName("MatDongHo")
    @Expose
    private Boolean matDongHo;

    /**
     * Nested object mapped by ThongTinKhachHang's own fields; null when the key is missing or the
     * JSON holds null.
     */
    @SerializedName("ThongTinKhachHang")
    @Expose
    private ThongTinKhachHang thongTinKhachHang;

    public Boolean getMatDongHo() {
        return matDongHo;
    }

    public void setMatDongHo(Boolean matDongHo) {
        this.matDongHo = matDongHo;
    }

    public Integer getViTien2() {
        return viTien2;
    }

    public void setViTien2(Integer viTien2) {
        this.viTien2 = viTien2;
    }

    public ThongTinKhachHang getThongTinKhachHang() {
        return thongTinKhachHang;
    }

    public void setThongTinKhachHang(ThongTinKhachHang thongTinKhachHang) {
        this.thongTinKhachHang = thongTinKhachHang;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }


    public Integer getRank() {
        return rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getFee() {
        return fee;
    }

    public void setFee(Integer fee) {
        this.fee = fee;
    }

    public Integer getDistance() {
        return distance;
    }

    public void setDistance(Integer distance) {
        this.distance = distance;
    }

    public Integer getGps() {
        return gps;
    }

    public void setGps(Integer gps) {
        this.gps = gps;
    }

    public Integer getGsm() {
        return gsm;
    }

    public void setGsm(Integer gsm) {
        this.gsm = gsm;
    }

    public Integer getInArea() {
        return inArea;
    }

    public void setInArea(Integer inArea) {
        this.inArea = inArea;
    }

    /**
     * Declared to return Object although the field is a String, so callers must cast or call
     * toString to use it as text.
     */
    public Object getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getManv() {
        return manv;
    }

    public void setManv(String manv) {
        this.manv = manv;
    }

    public Location getPoint() {
        return point;
    }

    public void setPoint(Location point) {
        this.point = point;
    }

    public Integer getAngle() {
        return angle;
    }

    public void setAngle(Integer angle) {
        this.angle = angle;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Returns the raw value Gson stored, with no conversion; the field's comment lists the
     * possible types.
     */
    public Object getTimeUpdate() {
        return timeUpdate;
    }

    public void setTimeUpdate(Object timeUpdate) {
        this.timeUpdate = timeUpdate;
    }

    public Boolean getKhoaTai() {
        return khoaTai;
    }

    public void setKhoaTai(Boolean khoaTai) {
        this.khoaTai = khoaTai;
    }

    public Integer getViTien() {
        return viTien;
    }

    public void setViTien(Integer viTien) {
        this.viTien = viTien;
    }

    public Double getVote() {
        return vote;
    }

    public void setVote(Double vote) {
        this.vote = vote;
    }

    public Integer getSoCuocNhan() {
        return soCuocNhan;
    }

    public void setSoCuocNhan(Integer soCuocNhan) {
        this.soCuocNhan = soCuocNhan;
    }

    public Integer getSoCuocHuy() {
        return soCuocHuy;
    }

    public void setSoCuocHuy(Integer soCuocHuy) {
        this.soCuocHuy = soCuocHuy;
    }

    public Integer getSoCuocDuocDieu() {
        return soCuocDuocDieu;
    }

    public void setSoCuocDuocDieu(Integer soCuocDuocDieu) {
        this.soCuocDuocDieu = soCuocDuocDieu;
    }
}
