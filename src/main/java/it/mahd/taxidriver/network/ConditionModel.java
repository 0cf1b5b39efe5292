package it.mahd.taxidriver.network;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One discount tier of a trip's promotion: a fee in [min, max] gets value, as a percent or as an
 * amount. A tier may be limited to one car model and one seat count; empty or 0 means any.
 */
public class ConditionModel implements Serializable {
    @SerializedName("min")
    private double min;
    @SerializedName("max")
    private double max;
    @SerializedName("value")
    private double value;
    /**
     * Absent in the JSON gives null, not an empty string, so both must be handled as "any".
     */
    @SerializedName("model")
    private String model;
    /**
     * Seat count. Absent in the JSON gives 0, which the class comment treats as any.
     */
    @SerializedName("socho")
    private int socho;

    public double getMin() {
        return min;
    }

    public double getMax() {
        return max;
    }

    public double getValue() {
        return value;
    }

    public String getModel() {
        return model;
    }

    public int getSocho() {
        return socho;
    }
}
