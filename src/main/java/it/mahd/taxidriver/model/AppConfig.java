/*
 * Holds settings mapped from JSON by Gson. Each field is bound to its JSON key through
 * @SerializedName and marked @Expose, so a Gson instance that only includes exposed fields still
 * reads them. AppConfig has a no-argument constructor, so the field initializers run first and a
 * key missing from the JSON keeps its default.
 */
package it.mahd.taxidriver.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppConfig {
    /**
     * The default is true, so a config without this key keeps the true value.
     */
    @Expose
    @SerializedName("IsNhapSDTKhiThanhToan")
    private boolean isNhapSDTKhiThanhToan = true;
    @Expose
    @SerializedName("IsHienThiNhapSDTKhiXacNhan")
    private boolean isHienThiNhapSDTKhiXacNhan;
    @Expose
    @SerializedName("MapAPI")
    private MapAPIConfig mapAPIConfig;
    /**
     * This field is a boxed Boolean, so an explicit JSON null stores null. The getter then returns
     * null, and a caller that unboxes it throws.
     */
    @Expose
    @SerializedName("HienThiDialogXacNhanTienTruocKhiThanhToan")
    private Boolean hienThiDialogXacNhanTienTruocKhiThanhToan = false;

    public boolean getNhapSDTKhiThanhToan() {
        return isNhapSDTKhiThanhToan;
    }

    /**
     * The parameter is boxed and the field is primitive, so passing null throws
     * NullPointerException while unboxing.
     */
    public void setNhapSDTKhiThanhToan(Boolean nhapSDTKhiThanhToan) {
        isNhapSDTKhiThanhToan = nhapSDTKhiThanhToan;
    }

    public boolean getHienThiNhapSDTKhiXacNhan() {
        return isHienThiNhapSDTKhiXacNhan;
    }

    public void setHienThiNhapSDTKhiXacNhan(boolean hienThiNhapSDTKhiXacNhan) {
        isHienThiNhapSDTKhiXacNhan = hienThiNhapSDTKhiXacNhan;
    }

    public MapAPIConfig getMapAPIConfig() {
        return mapAPIConfig;
    }

    public void setMapAPIConfig(MapAPIConfig mapAPIConfig) {
        this.mapAPIConfig = mapAPIConfig;
    }

    public Boolean getHienThiDialogXacNhanTienTruocKhiThanhToan() {
        return hienThiDialogXacNhanTienTruocKhiThanhToan;
    }

    public void setHienThiDialogXacNhanTienTruocKhiThanhToan(boolean hienThiDialogXacNhanTienTruocKhiThanhToan) {
        this.hienThiDialogXacNhanTienTruocKhiThanhToan = hienThiDialogXacNhanTienTruocKhiThanhToan;
    }
}
