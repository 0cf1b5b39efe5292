/*
 * Gson model that pairs the reply's "IsSuccess" flag with a "Value" object of type GeoCodingValue.
 */
package it.mahd.taxidriver.model.VietBanDo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of GeoCoding.
 */
public class GeoCodingReponse {
    @SerializedName("IsSuccess")
    @Expose
    private boolean isSuccess;
    /**
     * This is null when the reply omits "Value" or sends it as null.
     */
    @SerializedName("Value")
    @Expose
    private GeoCodingValue value;

    public boolean getIsSuccess() {
        return isSuccess;
    }

    public GeoCodingValue getValue() {
        return value;
    }
}
