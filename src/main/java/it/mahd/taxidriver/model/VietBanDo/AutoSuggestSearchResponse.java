/*
 * Gson binds the reply keys "IsSuccess" and "List" to the two fields, which are read back through
 * plain getters.
 */
package it.mahd.taxidriver.model.VietBanDo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of AutoSuggestSearch: the address points that match the text.
 */
public class AutoSuggestSearchResponse {
    /**
     * This is false when the key is missing.
     */
    @SerializedName("IsSuccess")
    @Expose
    private boolean isSuccess;
    /**
     * This stays null when the reply has no "List" key, so callers must check it before iterating.
     */
    @SerializedName("List")
    @Expose
    private List<ValuePOI> list;

    public boolean getIsSuccess() {
        return isSuccess;
    }

    public List<ValuePOI> getList() {
        return list;
    }
}
