/*
 * Gson target for one address result: five text parts and a latitude/longitude pair. Each is bound
 * to the capitalized key in its annotation and read only through getters.
 */
package it.mahd.taxidriver.model.VietBanDo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An address point found by VietBanDo: house number, street, ward, district, province and its
 * coordinate.
 */
public class ValuePOI {
    /**
     * The text parts are Strings that stay null when their key is absent, so building a display
     * address from them needs null checks.
     */
    @SerializedName("Number")
    @Expose
    private String number;
    @SerializedName("Street")
    @Expose
    private String street;
    @SerializedName("Ward")
    @Expose
    private String ward;
    @SerializedName("District")
    @Expose
    private String district;
    @SerializedName("Province")
    @Expose
    private String province;
    /**
     * Both coordinates default to 0.0 when the key is absent, which cannot be told apart from a
     * real 0.
     */
    @SerializedName("Latitude")
    @Expose
    private double latitude;
    @SerializedName("Longitude")
    @Expose
    private double longitude;

    public String getNumber() {
        return number;
    }

    public String getStreet() {
        return street;
    }

    public String getWard() {
        return ward;
    }

    public String getDistrict() {
        return district;
    }

    public String getProvince() {
        return province;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
