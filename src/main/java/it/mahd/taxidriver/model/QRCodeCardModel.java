/*
 * Maps one JSON card with a code, a code id, a sell-off id and an id through Gson annotations, and
 * can copy another instance field by field.
 */
package it.mahd.taxidriver.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QRCodeCardModel {

    @SerializedName("Code")
    @Expose
    private String code;
    /**
     * The JSON key IdCode lands in a field named codeId, so getCodeId and setCodeId are its
     * accessors.
     */
    @SerializedName("IdCode")
    @Expose
    private Integer codeId;
    @SerializedName("IdSellOff")
    @Expose
    private Integer idSellOff;
    @SerializedName("Id")
    @Expose
    private Integer id;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Integer getCodeId() {
        return codeId;
    }

    public void setCodeId(Integer codeId) {
        this.codeId = codeId;
    }

    public Integer getIdSellOff() {
        return idSellOff;
    }

    public void setIdSellOff(Integer idSellOff) {
        this.idSellOff = idSellOff;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }
    public QRCodeCardModel(){}
    /**
     * Copies the four values through the source's getters; a null source throws
     * NullPointerException.
     */
    public QRCodeCardModel(QRCodeCardModel resultSCCCardModel){
        this.code = resultSCCCardModel.getCode();
        this.codeId = resultSCCCardModel.getCodeId();
        this.idSellOff = resultSCCCardModel.getIdSellOff();
        this.id = resultSCCCardModel.getId();
    }
}
