/*
 * Holds a taxi id, a company id, a password and a device serial, set together by buildData, and
 * returns them as a four-key JSON string from its overriding toPostContent. Call buildData first,
 * or the fields are still null when serialized.
 */
package it.mahd.taxidriver.network;

import com.fenritor.network.util.HttpParamsList;
import com.fenritor.util.Log;

import org.json.JSONObject;

public class LoginModel extends HttpParamsList {
    private static final long serialVersionUID = 3L;
    /**
     * These keys start uppercase (TaxiId, CompanyId), while AutoLoginModel uses lowercase. The
     * tabletSerial key for the serial is the same in both.
     */
    public static final String TAXI_ID = "TaxiId";
    public static final String COMPANY_ID = "CompanyId";
    public static final String PASS = "pass";
    public static final String IMEI = "tabletSerial";
    private String mTaxiID;
    private String mCompanyID;
    private String mPass;
    private String mImei;

    public LoginModel() {
    }

    public void buildData(String taxiID, String companyID, String pass, String imei){
        mTaxiID = taxiID;
        mCompanyID = companyID;
        mPass = pass;
        mImei = imei;
    }
    @Override
    public String toPostContent() {
        try {
            JSONObject json = new JSONObject();
            json.put(TAXI_ID, mTaxiID);
            json.put(COMPANY_ID, mCompanyID);
            json.put(PASS, mPass);
            json.put(IMEI, mImei);
            return json.toString();
        } catch (Exception e) {
            Log.printStackTrace(e);
        }

        // Reached only when building the JSON threw, after the stack trace has been logged, so
        // callers get an empty string instead of partial JSON.
        return "";
    }
}
