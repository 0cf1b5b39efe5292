/*
 * Builds a JSON login body with seven keys, including a latitude and longitude, from the values
 * set by buildData.
 */
package it.mahd.taxidriver.model;

import com.fenritor.network.util.HttpParamsList;
import com.fenritor.util.Log;

import org.json.JSONObject;

public class LoginModelWithLocation extends HttpParamsList {
    public static final String USER = "username";
    public static final String PASS = "pass";
    public static final String IMEI = "tabletSerial";
    public static final String SO_TAI = "taxiId";
    public static final String COMPANY_ID = "companyId";
    public static final String LAT = "lat";
    public static final String LNG = "lng";

    private static final long serialVersionUID = 3L;

    private String mUser;
    private String mPass;
    private String mImei;
    private String mSoTai;
    private double mLat;
    private double mLng;
    private String mCompanyId;


    public LoginModelWithLocation() {
    }

    /**
     * Takes companyId first although it is assigned last. The string arguments are positional, so
     * swapping two of them in a call sends each under the other's key.
     */
    public void buildData(String companyId, String userName, String password, String imei, String soTai, double lat, double lng) {
        this.mUser = userName;
        this.mPass = password;
        this.mImei = imei;
        this.mSoTai = soTai;
        this.mLat = lat;
        this.mLng = lng;
        this.mCompanyId = companyId;
    }

    @Override
    public String toPostContent() {
        String json = "";
        try {
            JSONObject object = new JSONObject();
            object.put(COMPANY_ID, mCompanyId);
            object.put(USER, mUser);
            object.put(PASS, mPass);
            object.put(IMEI, mImei);
            object.put(SO_TAI, mSoTai);
            // put with a double throws JSONException for NaN or infinity, and the catch turns that
            // into an empty body "". Without buildData, lat and lng go out as 0.0 and the null
            // strings drop their keys.
            object.put(LAT, mLat);
            object.put(LNG, mLng);
            json = object.toString();
        } catch (Exception e) {
            Log.printStackTrace(e);
        }
        return json;
    }


}
