/*
 * Maps a JSON block holding a PhuPhis list of SubFeeServerModel entries and two Integer totals
 * through Gson. Each value is null when its key is absent.
 */
package it.mahd.taxidriver.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RootSubFee {

    /**
     * Null until Gson finds the key, while an empty JSON array gives an empty list, so callers
     * must handle both null and empty.
     */
    @SerializedName("PhuPhis")
    @Expose
    private List<SubFeeServerModel> phuPhis = null;
    @SerializedName("TienThucTe")
    @Expose
    private Integer tienThucTe;
    @SerializedName("TongTienThucThu")
    @Expose
    private Integer tongTienThucThu;

    public List<SubFeeServerModel> getPhuPhis() {
        return phuPhis;
    }

    public void setPhuPhis(List<SubFeeServerModel> phuPhis) {
        this.phuPhis = phuPhis;
    }

    public Integer getTienThucTe() {
        return tienThucTe;
    }

    public void setTienThucTe(Integer tienThucTe) {
        this.tienThucTe = tienThucTe;
    }

    public Integer getTongTienThucThu() {
        return tongTienThucThu;
    }

    public void setTongTienThucThu(Integer tongTienThucThu) {
        this.tongTienThucThu = tongTienThucThu;
    }

}
