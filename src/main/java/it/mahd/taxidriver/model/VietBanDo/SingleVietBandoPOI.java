package it.mahd.taxidriver.model.VietBanDo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of WhatHere: the address point at the asked coordinate.
 */
public class SingleVietBandoPOI {
    /**
     * Null when the reply has no Value key.
     */
    @SerializedName("Value")
    @Expose
    private ValuePOI value;

    public ValuePOI getValue() {
        return value;
    }
}
