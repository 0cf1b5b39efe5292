package it.mahd.taxidriver.model.VietBanDo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of GeoCoding: the address to find.
 */
public class GeoCodingRequest {
    /**
     * Sent as {"Address": address}. Default Gson omits a null address.
     */
    @SerializedName("Address")
    @Expose
    private String address;

    public GeoCodingRequest(String address) {
        this.address = address;
    }
}
