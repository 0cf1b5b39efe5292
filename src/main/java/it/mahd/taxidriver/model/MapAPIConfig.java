package it.mahd.taxidriver.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The map provider the server chooses in AppConfig: Name is "Google" or "VietBanDo".
 */
public class MapAPIConfig {
    /**
     * Gson fills these by reflection, and both stay null when the reply omits them.
     */
    @Expose
    @SerializedName("Name")
    private String name;
    @Expose
    @SerializedName("ApiKey")
    private String apiKey;

    public String getName() {
        return name;
    }

    public String getApiKey() {
        return apiKey;
    }
}
