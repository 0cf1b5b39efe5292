/*
 * Holds a username and password, set by buildData, and returns them as a two-key JSON string from
 * its overriding toPostContent. Call buildData first, or both fields are still null when
 * serialized.
 */
package it.mahd.taxidriver.network;

import com.fenritor.network.util.HttpParamsList;
import com.fenritor.util.Log;

import org.json.JSONObject;

public class AdminModel extends HttpParamsList {
    private static final long serialVersionUID = 3L;
    public static final String ADMIN = "username";
    public static final String PASS = "pass";
    private String mAdmin;
    private String mPass;

    public AdminModel() {
    }

    public void buildData(String username, String pass){
        mAdmin = username;
        mPass = pass;
    }
    @Override
    public String toPostContent() {
        try {
            JSONObject json = new JSONObject();
            json.put(ADMIN, mAdmin);
            json.put(PASS, mPass);
            return json.toString();
        } catch (Exception e) {
            Log.printStackTrace(e);
        }

        // Reached only when building the JSON threw; callers get an empty string, never partial
        // JSON.
        return "";
    }
}
