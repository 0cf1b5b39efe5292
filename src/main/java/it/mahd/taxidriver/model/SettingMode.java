/*
 * Holds one set of device and account settings as plain mutable fields, each read and written
 * through its own getter and setter with no validation or links between fields. Both constructors
 * fill only sotai, macongty, matkhau, isUseBluetooth, isCheckBluetooth and isCheckDistance. Every
 * other field keeps its declared default until a setter runs: null for strings, false for booleans
 * and 0 for ints. The exceptions are bs, isSongSong and selectUpdateGPS, which have initialisers.
 */
package it.mahd.taxidriver.model;

/**
 * No accessor is synchronized and no field is volatile, so an instance shared between threads
 * needs outside coordination.
 */
public class SettingMode {
    /**
     * The no-arg constructor sets this to an empty string, but the six-argument one stores
     * whatever it is given, null included.
     */
    private String sotai;

    private String macongty;
    private String matkhau;
    private boolean isUseBluetooth;
    private boolean isCheckBluetooth;

    /**
     * Returns null until setSotaiKdv is called, because neither constructor assigns sotaiKdv.
     */
    public String getSotaiKdv() {
        return sotaiKdv;
    }

    public void setSotaiKdv(String sotaiKdv) {
        this.sotaiKdv = sotaiKdv;
    }

    private String sotaiKdv;
    private boolean isCheckDistance;


    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    private String user;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    private String password;

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    private String driverName;

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    private String model;


    public String getBs() {
        return bs;
    }

    public void setBs(String bs) {
        this.bs = bs;
    }

    /**
     * The empty-string initialiser means getBs never returns null on a new instance; only
     * setBs(null) can make it null.
     */
    private String bs = "";



    public boolean isSongSong() {
        return isSongSong;
    }

    /**
     * Boolean setters here assign without this. because the parameter drops the is prefix; a
     * parameter spelled like the field would shadow it and the assignment would change nothing.
     */
    public void setSongSong(boolean songSong) {
        isSongSong = songSong;
    }

    /**
     * Initialisers run before either constructor body and neither constructor touches this, so
     * every new instance starts with true.
     */
    private boolean isSongSong = true;
    /**
     * The explicit false values repeat the Java defaults; sotai, macongty and matkhau become empty
     * strings instead of null.
     */
    public SettingMode() {
        this.sotai = "";
        this.macongty = "";
        this.matkhau = "";
        this.isUseBluetooth = false;
        this.isCheckBluetooth = false;
        this.isCheckDistance = false;
    }

    /**
     * Arguments are stored as given, with no null or empty checks; all other fields get the same
     * defaults as from the no-arg constructor.
     */
    public SettingMode(String sotai, String macongty, String matkhau, boolean isUseBluetooth, boolean isCheckBluetooth, boolean isCheckDistance) {
        this.sotai = sotai;
        this.macongty = macongty;
        this.matkhau = matkhau;
        this.isUseBluetooth = isUseBluetooth;
        this.isCheckBluetooth = isCheckBluetooth;
        this.isCheckDistance = isCheckDistance;
    }

    public String getMnv() {
        return mnv;
    }

    public void setMnv(String mnv) {
        this.mnv = mnv;
    }

    private String mnv;

    public boolean isUserSetSoTai() {
        return isUserSetSoTai;
    }

    public void setUserSetSoTai(boolean userSetSoTai) {
        isUserSetSoTai = userSetSoTai;
    }

    private boolean isUserSetSoTai;

    public int getSocho() {
        return socho;
    }

    public void setSocho(int socho) {
        this.socho = socho;
    }

    /**
     * Starts at 0 since no initialiser or constructor sets it; any int is accepted.
     */
    private int socho;
    public String getIcon() {
        return Icon;
    }

    /**
     * Assigns the capitalised Icon field without this., which works only because the parameter is
     * the lower-case icon; a parameter named Icon would make this a self-assignment.
     */
    public void setIcon(String icon) {
        Icon = icon;
    }

    private String Icon;

    public String getNameWifi() {
        return nameWifi;
    }

    public void setNameWifi(String nameWifi) {
        this.nameWifi = nameWifi;
    }

    public String getPassWifi() {
        return passWifi;
    }

    public void setPassWifi(String passWifi) {
        this.passWifi = passWifi;
    }

    public boolean isHardScreenBrightess() {
        return isHardScreenBrightess;
    }

    public void setHardScreenBrightess(boolean hardScreenBrightess) {
        isHardScreenBrightess = hardScreenBrightess;
    }

    private String nameWifi;
    private String passWifi;
    private boolean isHardScreenBrightess;

    public boolean isUserSettingBT() {
        return isUserSettingBT;
    }

    public void setUserSettingBT(boolean userSettingBT) {
        isUserSettingBT = userSettingBT;
    }

    private boolean isUserSettingBT;

    public String getDriverNameBT() {
        return driverNameBT;
    }

    public void setDriverNameBT(String driverNameBT) {
        this.driverNameBT = driverNameBT;
    }

    public String getDriverLicenseBT() {
        return driverLicenseBT;
    }

    public void setDriverLicenseBT(String driverLicenseBT) {
        this.driverLicenseBT = driverLicenseBT;
    }

    private String driverNameBT;
    private String driverLicenseBT;

    public boolean isSoundNoti() {
        return isSoundNoti;
    }

    public void setSoundNoti(boolean soundNoti) {
        isSoundNoti = soundNoti;
    }

    private boolean isSoundNoti;


    private String bluetoothName;
    private String bluetoothAddress;

    public String getBluetoothName() {
        return bluetoothName;
    }

    public void setBluetoothName(String bluetoothName) {
        this.bluetoothName = bluetoothName;
    }

    public String getBluetoothAddress() {
        return bluetoothAddress;
    }

    public void setBluetoothAddress(String bluetoothAddress) {
        this.bluetoothAddress = bluetoothAddress;
    }

    public String getPassDisplay() {
        return passDisplay;
    }

    public void setPassDisplay(String passDisplay) {
        this.passDisplay = passDisplay;
    }

    /**
     * Held apart from password, just as passDisplayKdv is held apart from passwordKdv; setting one
     * never changes the other.
     */
    private String passDisplay;
    private String userKdv;
    private String passwordKdv;
    private String passDisplayKdv;

    public String getUserKdv() {
        return userKdv;
    }

    public void setUserKdv(String userKdv) {
        this.userKdv = userKdv;
    }

    public String getPasswordKdv() {
        return passwordKdv;
    }

    public void setPasswordKdv(String passwordKdv) {
        this.passwordKdv = passwordKdv;
    }

    public String getPassDisplayKdv() {
        return passDisplayKdv;
    }

    public void setPassDisplayKdv(String passDisplayKdv) {
        this.passDisplayKdv = passDisplayKdv;
    }

    public String getSotai() {
        return sotai;
    }

    public void setSotai(String sotai) {
        this.sotai = sotai;
    }

    public String getMacongty() {
        return macongty;
    }

    public void setMacongty(String macongty) {
        this.macongty = macongty;
    }

    public String getMatkhau() {
        return matkhau;
    }

    public void setMatkhau(String matkhau) {
        this.matkhau = matkhau;
    }

    public boolean isUseBluetooth() {
        return isUseBluetooth;
    }

    public void setUseBluetooth(boolean useBluetooth) {
        isUseBluetooth = useBluetooth;
    }

    public boolean isCheckBluetooth() {
        return isCheckBluetooth;
    }

    public void setCheckBluetooth(boolean checkBluetooth) {
        isCheckBluetooth = checkBluetooth;
    }

    public boolean isCheckDistance() {
        return isCheckDistance;
    }

    public void setCheckDistance(boolean checkDistance) {
        isCheckDistance = checkDistance;
    }

    public int getSelectUpdateGPS() {
        return selectUpdateGPS;
    }

    public void setSelectUpdateGPS(int selectUpdateGPS) {
        this.selectUpdateGPS = selectUpdateGPS;
    }

    /**
     * Defaults to 0 and is stored unchecked, so the meaning and range of each int are up to
     * callers.
     */
    private int selectUpdateGPS = 0;
}
