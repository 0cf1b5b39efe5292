/*
 * Packs a trip record of id, money and distance into a JSON object whose text becomes the POST
 * body. buildData stores the three strings, and toPostContent serializes them later, so buildData
 * must run first.
 */
package it.mahd.taxidriver.network;

import com.fenritor.network.util.HttpParamsList;
import com.fenritor.util.Log;

import org.json.JSONObject;

public class PostServer extends HttpParamsList {

    public static final String ID = "id";
    public static final String MONEY = "money";
    public static final String DISTANCE = "distance";

    private static final long serialVersionUID = 3L;
    private String mId;
    private String mMoney;
    private String mDistance;


    public void buildData(String id, String money, String distance) {
        mId = id;
        mMoney = money;
        mDistance = distance;
    }

    /**
     * On any failure while building the JSON, the error is logged and the empty string is returned
     * instead of a body.
     */
    @Override
    public String toPostContent() {
        String result = "";

        try {
            JSONObject data = new JSONObject();
            data.put(ID, mId);
            data.put(MONEY, mMoney);
            data.put(DISTANCE, mDistance);
            result = data.toString();
        } catch (Exception ex) {
            Log.printStackTrace(ex);
        }

        return result;
    }
}
