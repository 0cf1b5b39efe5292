/*
 * Gson request body with one field, written as "Keyword". The field is set only in the constructor
 * and has no getter.
 */
package it.mahd.taxidriver.model.VietBanDo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of AutoSuggestSearch: the typed text.
 */
public class AutoSuggestSearchRequest {
    @SerializedName("Keyword")
    @Expose
    private String keyword;

    public AutoSuggestSearchRequest(String keyword) {
        this.keyword = keyword;
    }
}
