/*
 * Packs seven login strings into one JSON object for an HTTP request body. The constructor fills
 * all seven fields and the setters can change any of them later. toPostContent, which overrides
 * HttpParamsList, reads the values at the moment it is called, so a change made after construction
 * is still sent.
 */
package it.mahd.taxidriver.model;

import com.fenritor.network.util.HttpParamsList;

import org.json.JSONObject;

public class LoginModelWithOS extends HttpParamsList {
    /**
     * JSON key names; each constant pairs with the field of matching name in toPostContent, so
     * renaming a constant changes the keys that are sent.
     */
    private static final String SO_TAI = "SoTai";
    private static final String COMPANY_ID = "CompanyId";
    private static final String OS = "Os";
    private static final String KEY = "Key";
    private static final String USERNAME = "UserName";
    private static final String PWD = "Pwd";
    private static final String IMEI = "Imei";

    private String Os;
    private String Key;
    private String SoTai;
    private String UserName;
    private String Pwd;
    private String Imei;
    private String CompanyId;

    public String getOs() {
        return Os;
    }

    public void setOs(String os) {
        Os = os;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public String getSoTai() {
        return SoTai;
    }

    public void setSoTai(String soTai) {
        SoTai = soTai;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getPwd() {
        return Pwd;
    }

    public void setPwd(String pwd) {
        Pwd = pwd;
    }

    public String getImei() {
        return Imei;
    }

    public void setImei(String imei) {
        Imei = imei;
    }

    public String getCompanyId() {
        return CompanyId;
    }

    public void setCompanyId(String companyId) {
        this.CompanyId = companyId;
    }

    public LoginModelWithOS(String os, String key, String soTai, String userName, String pwd, String imei, String companyId) {
        Os = os;
        Key = key;
        SoTai = soTai;
        UserName = userName;
        Pwd = pwd;
        Imei = imei;
        this.CompanyId = companyId;
    }

    /**
     * Each field goes under its key. org.json drops a key whose value is null, so an unset field
     * is left out rather than sent as null. If building fails, the stack trace is printed and an
     * empty string is returned instead of an exception.
     */
    @Override
    public String toPostContent() {
        JSONObject jsonObject = new JSONObject();
        String str_result = "";
        try {
            jsonObject.put(COMPANY_ID, CompanyId);
            jsonObject.put(OS, Os);
            jsonObject.put(KEY, Key);
            jsonObject.put(SO_TAI, SoTai);
            jsonObject.put(USERNAME, UserName);
            jsonObject.put(PWD, Pwd);
            jsonObject.put(IMEI, Imei);
            str_result = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str_result;
    }
}
