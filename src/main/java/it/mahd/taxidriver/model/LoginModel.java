/*
 * Collects four login values through buildData and renders them under the same four keys, either
 * as a JSON string or as a list of name/value pairs. buildData must run first, or every value is
 * null. The two boolean flags are stored separately and appear in neither output.
 */
package it.mahd.taxidriver.model;

import com.fenritor.network.util.HttpParamsList;
import com.fenritor.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class LoginModel extends HttpParamsList {
    /**
     * Keys are case sensitive: TaxiId and CompanyId here differ from taxiId and companyId in
     * LoginModelWithLocation.
     */
    public static final String TAXI_ID = "TaxiId";
    public static final String COMPANY_ID = "CompanyId";
    public static final String PASS = "pass";
    public static final String IMEI = "tabletSerial";
    private static final long serialVersionUID = 3L;

    private String mTaxiID;
    private String mCompanyID;
    private String mPass;
    private String mImei;
    private boolean isCheckDistance;
    private boolean isConnectBT;

    public void buildData(String taxiId, String companyID,
                          String password, String imei) {
        this.mTaxiID = taxiId;
        this.mCompanyID = companyID;
        this.mPass = password;
        this.mImei = imei;
    }

    /**
     * Returns "" if building the JSON throws. With Android's org.json, put with a null value
     * removes the key, so a missing value drops its key instead of writing null.
     */
    @Override
    public String toPostContent() {
        String json = "";
        try {
            JSONObject object = new JSONObject();
            object.put(TAXI_ID, mTaxiID);
            object.put(COMPANY_ID, mCompanyID);
            object.put(PASS, mPass);
            object.put(IMEI, mImei);
            json = object.toString();
        } catch (Exception e) {
            Log.printStackTrace(e);
        }
        return json;
    }

    /**
     * Adds the pairs in the same order as the JSON keys. The cast succeeds because the list is
     * created as an ArrayList.
     */
    public ArrayList<NameValuePair> toPostParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(TAXI_ID, mTaxiID));
        params.add(new BasicNameValuePair(COMPANY_ID, mCompanyID));
        params.add(new BasicNameValuePair(PASS, mPass));
        params.add(new BasicNameValuePair(IMEI, mImei));
        return (ArrayList<NameValuePair>) params;
    }

    public boolean isCheckDistance() {
        return isCheckDistance;
    }

    public void setCheckDistance(boolean checkDistance) {
        isCheckDistance = checkDistance;
    }

    public boolean isConnectBT() {
        return isConnectBT;
    }

    public void setConnectBT(boolean connectBT) {
        isConnectBT = connectBT;
    }

    private boolean getLoginAvailable() {
        return isCheckDistance && isConnectBT;
    }
}
