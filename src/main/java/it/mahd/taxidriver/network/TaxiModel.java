/*
 * Mutable holder for one server reply, with a plain setter and getter per field. No method
 * validates, converts or combines values except isGps and isGsm, which turn integer flags into
 * booleans. Fields never set keep Java defaults: false, 0, 0.0, or null for the Strings and the
 * ArrayList. Several values that look numeric, such as angle, rotate, countDown and the time
 * fields, are held as Strings, so any arithmetic on them needs parsing by the caller.
 */
package it.mahd.taxidriver.network;

import java.util.ArrayList;

/**
 * The document the dispatch server returns on each sync (see SyncManager.parsetoObject): status,
 * meter and position, the offered customer, discount tiers, pushed config and log requests.
 */
public class TaxiModel {
    /**
     * This keeps the raw integer from setGps; only isGps interprets it.
     */
    private int gps;
    private int gsm;
    private boolean error;
    private int state;
    private int httpErrorCode;
    /**
     * state, command and rank are passed through as plain numbers, and this class defines no named
     * constants for them.
     */
    private int command;
    private int rank;
    private String msg;
    private double fee;
    private double distance;
    private int zone;
    private String driverName;
    /**
     * driverId, manv, dhId and id are separate Strings, and none is derived from another here.
     */
    private String driverId;
    private String manv;
    private String timeUpdate;
    private boolean khoaTai;
    /**
     * lat/lng and Info_lat/Info_long are two independent coordinate pairs, and nothing here keeps
     * them related.
     */
    private double lat;
    private double lng;
    private String addressPassenger;
    private String angle;
    private String version;
    private int timeStep;
    private int countImage;
    private int cameaLocation;
    /**
     * This defaults to 0 when never set, as does imageWidth, so a caller dividing by either must
     * check first.
     */
    private int imageHeight;
    private int imageWidth;
    private String dhId;
    private double Info_lat;
    private double Info_long;
    private String Info_address;
    private String Info_name;
    private String Info_phone;
    private String Info_note;
    private String id;
    private String description;
    /**
     * sellOff, sellOffCode, moneySellOff and perCent are set independently, and nothing here keeps
     * them consistent with each other.
     */
    private boolean sellOff;
    private String sellOffCode;
    private double moneySellOff;
    private boolean perCent;
    /**
     * This is null until setConditionSeal is called. The getter returns this same list, so changes
     * made through it alter the model.
     */
    private ArrayList<ConditionModel> conditionSeal;
    private boolean sealNew;
    private boolean cuocTuTongDai;
    private String countDown;
    private String rotate;
    private String timeSync;
    private boolean tungdiem;
    private String fileName;
    private String timeFileLog;

    /**
     * The server sends 1 for a GPS fix and 0 without one.
     */
    public boolean isGps() {
        // Any other integer, such as 2 or -1, also reads as false.
        return gps == 1;
    }

    /**
     * Any int is accepted without a range check; it is interpreted only when isGps reads it.
     */
    public void setGps(int gps) {
        this.gps = gps;
    }

    public boolean isGsm() {
        // The same rule as isGps applies: only exactly 1 gives true, so a never-set gsm of 0 reads
        // false.
        return gsm == 1;
    }

    public void setGsm(int gsm) {
        this.gsm = gsm;
    }

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * 0 is both the default and a settable value, so this cannot tell an unset code from an
     * explicit 0.
     */
    public int getHttpErrorCode() {
        return httpErrorCode;
    }

    public void setHttpErrorCode(int httpErrorCode) {
        this.httpErrorCode = httpErrorCode;
    }

    public int getCommand() {
        return command;
    }

    public void setCommand(int command) {
        this.command = command;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public double getFee() {
        return fee;
    }

    /**
     * The value is stored as given; negative or NaN values are not rejected.
     */
    public void setFee(double fee) {
        this.fee = fee;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public int getZone() {
        return zone;
    }

    public void setZone(int zone) {
        this.zone = zone;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getManv() {
        return manv;
    }

    public void setManv(String manv) {
        this.manv = manv;
    }

    public String getTimeUpdate() {
        return timeUpdate;
    }

    public void setTimeUpdate(String timeUpdate) {
        this.timeUpdate = timeUpdate;
    }

    /**
     * This reads false when the flag was never set.
     */
    public boolean isKhoaTai() {
        return khoaTai;
    }

    public void setKhoaTai(boolean khoaTai) {
        this.khoaTai = khoaTai;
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

    public String getAddressPassenger() {
        return addressPassenger;
    }

    public void setAddressPassenger(String addressPassenger) {
        this.addressPassenger = addressPassenger;
    }

    public String getAngle() {
        return angle;
    }

    public void setAngle(String angle) {
        this.angle = angle;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * The value is stored as given, so 0 when never set; it carries no unit in this class.
     */
    public int getTimeStep() {
        return timeStep;
    }

    public void setTimeStep(int timeStep) {
        this.timeStep = timeStep;
    }

    public int getCountImage() {
        return countImage;
    }

    public void setCountImage(int countImage) {
        this.countImage = countImage;
    }

    public int getCameaLocation() {
        return cameaLocation;
    }

    public void setCameaLocation(int cameaLocation) {
        this.cameaLocation = cameaLocation;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public String getDhId() {
        return dhId;
    }

    public void setDhId(String dhId) {
        this.dhId = dhId;
    }

    public double getInfo_lat() {
        return Info_lat;
    }

    public void setInfo_lat(double Info_lat) {
        this.Info_lat = Info_lat;
    }

    public double getInfo_long() {
        return Info_long;
    }

    public void setInfo_long(double Info_long) {
        this.Info_long = Info_long;
    }

    public String getInfo_address() {
        return Info_address;
    }

    public void setInfo_address(String Info_address) {
        this.Info_address = Info_address;
    }

    public String getInfo_name() {
        return Info_name;
    }

    public void setInfo_name(String Info_name) {
        this.Info_name = Info_name;
    }

    public String getInfo_phone() {
        return Info_phone;
    }

    public void setInfo_phone(String Info_phone) {
        this.Info_phone = Info_phone;
    }

    public String getInfo_note() {
        return Info_note;
    }

    public void setInfo_note(String Info_note) {
        this.Info_note = Info_note;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isSellOff() {
        return sellOff;
    }

    public void setSellOff(boolean sellOff) {
        this.sellOff = sellOff;
    }

    public String getSellOffCode() {
        return sellOffCode;
    }

    public void setSellOffCode(String sellOffCode) {
        this.sellOffCode = sellOffCode;
    }

    public double getMoneySellOff() {
        return moneySellOff;
    }

    public void setMoneySellOff(double moneySellOff) {
        this.moneySellOff = moneySellOff;
    }

    public boolean isPerCent() {
        return perCent;
    }

    public void setPerCent(boolean perCent) {
        this.perCent = perCent;
    }

    public ArrayList<ConditionModel> getConditionSeal() {
        return conditionSeal;
    }

    /**
     * This stores the given reference without copying it; passing null clears the tiers.
     */
    public void setConditionSeal(ArrayList<ConditionModel> conditionSeal) {
        this.conditionSeal = conditionSeal;
    }

    public boolean isSealNew() {
        return sealNew;
    }

    public void setSealNew(boolean sealNew) {
        this.sealNew = sealNew;
    }

    public boolean isCuocTuTongDai() {
        return cuocTuTongDai;
    }

    public void setCuocTuTongDai(boolean cuocTuTongDai) {
        this.cuocTuTongDai = cuocTuTongDai;
    }

    public String getCountDown() {
        return countDown;
    }

    public void setCountDown(String countDown) {
        this.countDown = countDown;
    }

    public String getRotate() {
        return rotate;
    }

    public void setRotate(String rotate) {
        this.rotate = rotate;
    }

    /**
     * The time is held as a String whose format this class neither checks nor parses, as with
     * timeUpdate and timeFileLog.
     */
    public String getTimeSync() {
        return timeSync;
    }

    public void setTimeSync(String timeSync) {
        this.timeSync = timeSync;
    }

    /**
     * Like the other boolean flags, this is false unless setTungdiem(true) was called.
     */
    public boolean isTungdiem() {
        return tungdiem;
    }

    public void setTungdiem(boolean tungdiem) {
        this.tungdiem = tungdiem;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getTimeFileLog() {
        return timeFileLog;
    }

    public void setTimeFileLog(String timeFileLog) {
        this.timeFileLog = timeFileLog;
    }

}
