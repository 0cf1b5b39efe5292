/*
 * Carries one fee entry of description, name and integer value, which can be read from and written
 * to org.json objects, while the SerializedName annotations give Gson the same three keys. The
 * JSONObject constructor and toJsonObject both use Description, Name and Value, so the output of
 * one reads back through the other.
 */
package it.mahd.taxidriver.model;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class SubFeeServerModel {

    @SerializedName("Description")
    private String description;

    @SerializedName("Name")
    private String name;

    @SerializedName("Value")
    private int value;

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * optString and optInt give an empty string and 0 for absent keys; a null argument leaves the
     * strings null and value 0.
     */
    public SubFeeServerModel(JSONObject jsonObject) {
        if (jsonObject != null) {
            this.description = jsonObject.optString("Description");
            this.name = jsonObject.optString("Name");
            this.value = jsonObject.optInt("Value");
        }
    }

    /**
     * A JSONException only prints its stack trace, and the object built so far is returned, never
     * null.
     */
    public JSONObject toJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Description", this.description);
            jsonObject.put("Name", this.name);
            jsonObject.put("Value", this.value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
