/*
 * Extends RootRespModel with two Gson-mapped strings, Code and UrlThanhToan. Either is null when
 * the JSON lacks its key, and the setters can overwrite both.
 */
package it.mahd.taxidriver.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResQRCodeViettel extends RootRespModel {

    @SerializedName("Code")
    @Expose
    private String code;
    @SerializedName("UrlThanhToan")
    @Expose
    private String urlThanhToan;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUrlThanhToan() {
        return urlThanhToan;
    }

    public void setUrlThanhToan(String urlThanhToan) {
        this.urlThanhToan = urlThanhToan;
    }

}
