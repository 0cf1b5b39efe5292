package it.mahd.taxidriver.model.VietBanDo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One geocoding match: the POI found and how well it matches the search.
 */
public class GeoCodingValue {
    /**
     * A Double that stays null when the response omits it.
     */
    @SerializedName("PercentageMatch")
    @Expose
    private Double percentageMatch;
    @SerializedName("Result")
    @Expose
    private ValuePOI result;

    /**
     * Tỷ lệ trùng khớp của điểm tìm kiếm so với điểm gợi ý
     *
     * @return value of property PercentageMatch
     */
    public Double getPercentageMatch() {
        return percentageMatch;
    }

    public void setPercentageMatch(Double percentageMatch) {
        this.percentageMatch = percentageMatch;
    }

    public ValuePOI getResult() {
        return result;
    }

    public void setResult(ValuePOI result) {
        this.result = result;
    }

}
