/*
 * Holds fifteen string fields, each with one getter and one setter and no parsing, so every value
 * stays exactly the text it was given, null included.
 */
package it.mahd.taxidriver.model;

/**
 * There is no declared constructor, so the default one leaves every field null until its setter
 * runs.
 */
public class Data {
    /**
     * Field names mix all-caps and mixed case. A reflection-based mapper such as Gson matches keys
     * by these exact spellings, so renaming a field changes its key.
     */
    private String MATHE;
    private String TenChuThe;
    private String MAKH;
    private String TENKH;
    private String DIACHI;
    private String SOTEL;
    private String MSTHUE;
    private String NGAYPT;
    private String HANSD;
    private String NGAYDK;
    private String LyDo;
    private String LASTUD;
    private String NGAYTL;
    private String NGAYTH;
    private String FLAG;

    /**
     * Getters return the stored reference as is, so callers must handle null for any field never
     * set.
     */
    public String getMATHE() {
        return MATHE;
    }

    public void setMATHE(String MATHE) {
        this.MATHE = MATHE;
    }

    public String getTenChuThe() {
        return TenChuThe;
    }

    /**
     * The field is capitalised and the parameter is not, so the bare TenChuThe on the left is the
     * field. LyDo's setter works the same way.
     */
    public void setTenChuThe(String tenChuThe) {
        TenChuThe = tenChuThe;
    }

    public String getMAKH() {
        return MAKH;
    }

    public void setMAKH(String MAKH) {
        this.MAKH = MAKH;
    }

    public String getTENKH() {
        return TENKH;
    }

    public void setTENKH(String TENKH) {
        this.TENKH = TENKH;
    }

    public String getDIACHI() {
        return DIACHI;
    }

    public void setDIACHI(String DIACHI) {
        this.DIACHI = DIACHI;
    }

    public String getSOTEL() {
        return SOTEL;
    }

    public void setSOTEL(String SOTEL) {
        this.SOTEL = SOTEL;
    }

    public String getMSTHUE() {
        return MSTHUE;
    }

    public void setMSTHUE(String MSTHUE) {
        this.MSTHUE = MSTHUE;
    }

    public String getNGAYPT() {
        return NGAYPT;
    }

    public void setNGAYPT(String NGAYPT) {
        this.NGAYPT = NGAYPT;
    }

    public String getHANSD() {
        return HANSD;
    }

    public void setHANSD(String HANSD) {
        this.HANSD = HANSD;
    }

    public String getNGAYDK() {
        return NGAYDK;
    }

    public void setNGAYDK(String NGAYDK) {
        this.NGAYDK = NGAYDK;
    }

    public String getLyDo() {
        return LyDo;
    }

    public void setLyDo(String lyDo) {
        LyDo = lyDo;
    }

    public String getLASTUD() {
        return LASTUD;
    }

    public void setLASTUD(String LASTUD) {
        this.LASTUD = LASTUD;
    }

    public String getNGAYTL() {
        return NGAYTL;
    }

    public void setNGAYTL(String NGAYTL) {
        this.NGAYTL = NGAYTL;
    }

    public String getNGAYTH() {
        return NGAYTH;
    }

    public void setNGAYTH(String NGAYTH) {
        this.NGAYTH = NGAYTH;
    }

    public String getFLAG() {
        return FLAG;
    }

    public void setFLAG(String FLAG) {
        this.FLAG = FLAG;
    }
}
