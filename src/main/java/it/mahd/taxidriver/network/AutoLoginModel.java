/*
 * Holds a taxi id, a company id and a device serial, set together by buildData, and returns them
 * as a three-key JSON string from its overriding toPostContent. If building the JSON throws, the
 * exception is logged and an empty string is returned.
 */
package it.mahd.taxidriver.network;

import com.fenritor.network.util.HttpParamsList;
import com.fenritor.util.Log;

import org.json.JSONObject;

public class AutoLoginModel extends HttpParamsList {
    private static final long serialVersionUID = 3L;
    /**
     * These keys start lowercase (taxiId, companyId), while LoginModel uses TaxiId and CompanyId,
     * so the two JSON bodies differ.
     */
    public static final String TAXI_ID = "taxiId";
    public static final String COMPANY_ID = "companyId";
    public static final String IMEI = "tabletSerial";
    private String mTaxiID;
    private String mCompanyID;
    private String mImei;

    public AutoLoginModel() {
    }

    public void buildData(String taxiID, String companyID, String imei){
        mTaxiID = taxiID;
        mCompanyID = companyID;
        mImei = imei;
    }
    @Override
    public String toPostContent() {
        try {
            JSONObject json = new JSONObject();
            json.put(TAXI_ID, mTaxiID);
            json.put(COMPANY_ID, mCompanyID);
            json.put(IMEI, mImei);
            return json.toString();
        } catch (Exception e) {
            Log.printStackTrace(e);
        }

        return "";
    }
}
