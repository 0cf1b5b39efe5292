package it.mahd.taxidriver.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of an online-payment QR code: the transaction id and the payment code, read from the
 * code's JSON text {"Id":…,"Code":…}.
 */
public class QRCodeModel {

    /**
     * Both stay null when the scanned JSON lacks the key, so check them before use.
     */
    @SerializedName("Id")
    @Expose
    private String id;
    @SerializedName("Code")
    @Expose
    private String code;

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }
}
