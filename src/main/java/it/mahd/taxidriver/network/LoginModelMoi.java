/*
 * Holds a user name, a password, a device serial and a SoTai string, set together by buildData,
 * and returns them as a four-key JSON string from its overriding toPostContent. If building the
 * JSON throws, the exception is logged and an empty string is returned.
 */
package it.mahd.taxidriver.network;

import com.fenritor.network.util.HttpParamsList;
import com.fenritor.util.Log;

import org.json.JSONObject;

public class LoginModelMoi extends HttpParamsList {
    private static final long serialVersionUID = 3L;
    /**
     * These key spellings (UserName, Pwd, Imei, SoTai) differ from LoginModel's, so the two JSON
     * bodies cannot replace one another.
     */
    public static final String USER = "UserName";
    public static final String PASS = "Pwd";
    public static final String IMEI = "Imei";
    public static final String SO_TAI = "SoTai";
    public static final String LAT = "lat";
    public static final String LNG = "lng";
    private String mUser;
    private String mPass;
    private String mImei;
    private String mSoTai;
    private double mLat;
    private double mLng;

    public LoginModelMoi() {
    }

    public void buildData(String user, String pass, String imei, String soTai){
        mUser = user;
        mPass = pass;
        mImei = imei;
        mSoTai = soTai;
    }
    @Override
    public String toPostContent() {
        try {
            JSONObject json = new JSONObject();
            json.put(USER, mUser);
            json.put(PASS, mPass);
            json.put(IMEI, mImei);
            json.put(SO_TAI, mSoTai);
            return json.toString();
        } catch (Exception e) {
            Log.printStackTrace(e);
        }

        // Returned only after a JSON failure has been logged, so callers see an empty string
        // rather than a partial object.
        return "";
    }
}
