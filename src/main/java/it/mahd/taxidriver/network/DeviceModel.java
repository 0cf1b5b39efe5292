/*
 * Holds one device status snapshot (position, speed, heading, battery level, charging, Bluetooth
 * and GPS flags, a command code and several strings) and renders it three ways. toPostContent
 * gives a JSON string, toJSON gives a JSONObject and toPostParams gives a name/value list. Fields
 * arrive through either full constructor, buildData, the setters or updateData, which refreshes
 * position and link state from a TaxiModelBT. The three renderers share the key constants but not
 * every field, and the token is stored but written by none of them.
 */
package it.mahd.taxidriver.network;

import com.fenritor.network.util.HttpParamsList;
import com.fenritor.util.Log;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class DeviceModel extends HttpParamsList {
    /**
     * These are the key strings that all three serializers share, so changing one renames that
     * field in every output at once.
     */
    public static final String LAT = "lat", LNG = "lng", SPEED = "speed",
            CMD = "cmd", SN = "sn", DRIVER_NAME = "driver_name",
            ANGEL = "angle", GPS = "gps", BLUETOOTH = "bluetooth",
            BATTERY = "battery", GPLX = "gplx", CHARGING = "charging";
    /**
     * Only toPostContent and toJSON write this key; toPostParams leaves it out.
     */
    public static final String THONG_TIN_DONG_HO = "TrangThaiDongHo";
    private static final long serialVersionUID = 1L;
    public static final String MESSAGE = "message";
    public static final String VERSION = "version";
    public static final String TOKEN = "token";
    private String version;
    private String sn;
    private String driverName;
    private int cmd;
    private String gplx;
    private String message;
    private String token;
    private double lat, lng, speed;
    /**
     * levelPin is serialized under the BATTERY key, so in every output it appears as "battery".
     */
    private int angle, levelPin;
    private boolean isBluetooth, isCharging, Gps;
    /**
     * Only setTrangThaiDongHo assigns this field. Neither constructor nor buildData sets it, so it
     * stays null until that setter runs.
     */
    private String TrangThaiDongHo;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getGplx() {
        return gplx;
    }

    public void setGplx(String gplx) {
        this.gplx = gplx;
    }

    public boolean isBluetooth() {
        return isBluetooth;
    }

    public void setBluetooth(boolean bluetooth) {
        isBluetooth = bluetooth;
    }

    public String getTrangThaiDongHo() {
        return TrangThaiDongHo;
    }

    public void setTrangThaiDongHo(String trangThaiDongHo) {
        TrangThaiDongHo = trangThaiDongHo;
    }

    public boolean isCharging() {
        return isCharging;
    }

    public void setCharging(boolean charging) {
        isCharging = charging;
    }

    public int getLevelPin() {
        return levelPin;
    }

    public void setLevelPin(int levelPin) {
        this.levelPin = levelPin;
    }

    public boolean isGps() {
        return Gps;
    }

    public void setGps(boolean gps) {
        Gps = gps;
    }

    /**
     * Overwrites every field except TrangThaiDongHo in one call, so a reused instance keeps that
     * value from an earlier setter call. The argument order differs from the 15-argument
     * constructor (sn and cmd first here, lat first there), so swapped doubles or ints still
     * compile.
     */
    public void buildData(String sn, int cmd, String driverName, double lat,
                          double lng, double speed, String token, String message,
                          String version,int levelPin, boolean isCharging, boolean isBluetooth,
                          String gplx, int angle, boolean gps) {
        this.sn = sn;
        this.cmd = cmd;
        this.driverName = driverName;
        this.lat = lat;
        this.lng = lng;
        this.speed = speed;
        this.token = token;
        this.message = message;
        this.version = version;
        this.levelPin = levelPin;
        this.isCharging = isCharging;
        this.isBluetooth = isBluetooth;
        this.gplx = gplx;
        this.angle = angle;
        this.Gps = gps;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Puts the same fifteen keys as toJSON into a fresh JSONObject and returns its text. On any
     * exception it logs and falls through to the empty string below.
     */
    @Override
    public String toPostContent() {
        try {
            JSONObject json = new JSONObject();
            json.put(GPS, Gps);
            json.put(GPLX, gplx);
            json.put(ANGEL, angle);
            json.put(BLUETOOTH, isBluetooth);
            json.put(BATTERY, levelPin);
            json.put(CHARGING, isCharging);
            json.put(SN, this.sn);
            json.put(CMD, this.cmd);
            json.put(DRIVER_NAME, this.driverName);
            json.put(LAT, this.lat);
            json.put(LNG, this.lng);
            json.put(SPEED, this.speed);
            json.put(MESSAGE, this.message);
            json.put(VERSION, this.version);
            json.put(THONG_TIN_DONG_HO,this.TrangThaiDongHo);

            return json.toString();
        } catch (Exception e) {
            Log.printStackTrace(e);
        }
        return "";
    }

    /**
     * Writes the same fifteen keys as toPostContent but returns the object itself. On failure the
     * result is null rather than an empty object, so callers must check for null.
     */
    public JSONObject toJSON() {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put(GPS, Gps);
            json.put(GPLX, gplx);
            json.put(ANGEL, angle);
            json.put(BLUETOOTH, isBluetooth);
            json.put(BATTERY, levelPin);
            json.put(CHARGING, isCharging);
            json.put(SN, this.sn);
            json.put(CMD, this.cmd);
            json.put(DRIVER_NAME, this.driverName);
            json.put(LAT, this.lat);
            json.put(LNG, this.lng);
            json.put(SPEED, this.speed);
            json.put(MESSAGE, this.message);
            json.put(VERSION, this.version);
            json.put(THONG_TIN_DONG_HO,this.TrangThaiDongHo);
        } catch (Exception e) {
            Log.printStackTrace(e);
            // Discards any partly filled object, so callers never receive incomplete JSON.
            json = null;
        }
        return json;
    }

    /**
     * Flattens fourteen fields to strings: everything toJSON writes except TrangThaiDongHo.
     * Numbers and booleans go through String.valueOf, so speed 12.5 becomes "12.5", cmd 3 becomes
     * "3" and Gps true becomes "true". String fields are passed as they are.
     */
    public ArrayList<NameValuePair> toPostParams() {
        ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair(GPS, String.valueOf(Gps)));
        list.add(new BasicNameValuePair(GPLX, gplx));
        list.add(new BasicNameValuePair(ANGEL, String.valueOf(angle)));
        list.add(new BasicNameValuePair(BLUETOOTH, String.valueOf(isBluetooth)));
        list.add(new BasicNameValuePair(BATTERY, String.valueOf(levelPin)));
        list.add(new BasicNameValuePair(CHARGING, String.valueOf(isCharging)));
        list.add(new BasicNameValuePair(SN, this.sn));
        list.add(new BasicNameValuePair(CMD, String.valueOf(this.cmd)));
        list.add(new BasicNameValuePair(DRIVER_NAME, this.driverName));
        list.add(new BasicNameValuePair(LAT, String.valueOf(this.lat)));
        list.add(new BasicNameValuePair(LNG, String.valueOf(this.lng)));
        list.add(new BasicNameValuePair(SPEED, String.valueOf(this.speed)));
        list.add(new BasicNameValuePair(MESSAGE, this.message));
        list.add(new BasicNameValuePair(VERSION, this.version));
        return list;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getDriveName() {
        return driverName;
    }

    public void setDriveName(String driveName) {
        this.driverName = driveName;
    }

    /**
     * Refreshes only lat, lng, speed, gplx, the Bluetooth flag and angle from taxiModelBT. sn,
     * cmd, battery, charging, Gps, token, message and version keep their earlier values. A null
     * argument throws NullPointerException at the first getter call.
     */
    public void updateData(TaxiModelBT taxiModelBT) {
        lat = taxiModelBT.getLat();
        lng = taxiModelBT.getLng();
        speed = taxiModelBT.getSpeed();
        gplx = taxiModelBT.getGplx();
        isBluetooth = taxiModelBT.isConnectBT();
        // For the result to fit the int field, Math.round must be getting a float here, and it
        // rounds half up: 45.5 gives 46, 45.4 gives 45 and -0.5 gives 0.
        angle = Math.round(taxiModelBT.getBreaing());
    }

    /**
     * Fills every field except TrangThaiDongHo, reaching the same state as the no-argument
     * constructor followed by buildData.
     */
    public DeviceModel(double lat, double lng, double speed, int cmd,
                       int angle, String sn, String driverName, String token,
                       String message, String version, String gplx, int levelPin,
                       boolean isCharging, boolean isBluetooth,boolean gps) {
        this.lat = lat;
        this.lng = lng;
        this.speed = speed;
        this.cmd = cmd;
        this.angle = angle;
        this.sn = sn;
        this.driverName = driverName;
        this.token = token;
        this.message = message;
        this.version = version;
        this.gplx = gplx;
        this.levelPin = levelPin;
        this.isCharging = isCharging;
        this.isBluetooth = isBluetooth;
        this.Gps = gps;
    }

    /**
     * Leaves numbers at 0, flags false and strings null; call buildData or the setters before
     * serializing.
     */
    public DeviceModel() {

    }

    /**
     * Sets only cmd, sn, driver name, token, message, version, battery level and charging. lat,
     * lng, speed and angle stay 0, gplx stays null and the Bluetooth and Gps flags stay false, yet
     * all of these are still serialized.
     */
    public DeviceModel(int cmd, String sn, String driverName, String token,
                       String message, String version, int levelPin,
                       boolean isCharging) {
        this.cmd = cmd;
        this.sn = sn;
        this.driverName = driverName;
        this.token = token;
        this.message = message;
        this.version = version;
        this.levelPin = levelPin;
        this.isCharging = isCharging;
    }

}
