/*
 * Holds one user's display, sound and contact preferences as mutable fields with plain getters and
 * setters. No constructor is declared, so a new instance has only declared initialisers and Java
 * defaults. That gives sizeNameCustomer 17, isVibrator true, the other ints 0, the other booleans
 * false and every string null. No setter checks its value, so any int size or mode and any string
 * is stored as given.
 */
package it.mahd.taxidriver.model;

public class SettingUserModel {
    private int typeTimeInterval;
    private int sizeDonKhach;
    /**
     * 17 is the only non-zero size default; sizeDonKhach and sizeDiemDen have no initialiser and
     * start at 0.
     */
    private int sizeNameCustomer = 17;
    private int sizeDiemDen;
    /**
     * An int code with no declared set of values; typeTimeInterval is handled the same way, stored
     * and returned unchanged.
     */
    private int cachNhanDiem;
    private boolean isOnlyportrait;
    private boolean isOffSoundPress;
    private boolean isSingleAddress;
    private boolean isNotSoundKetthuc;

    /**
     * The one boolean that starts true, so isVibrator reads true on a new instance until
     * setVibrator(false) is called.
     */
    private boolean isVibrator = true;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSubSDT() {
        return subSDT;
    }

    public void setSubSDT(String subSDT) {
        this.subSDT = subSDT;
    }

    /**
     * All four stay null until set; email and subSDT are not format-checked.
     */
    private String name;
    private String address;
    private String email;
    private String subSDT;

    public boolean isNotSoundKetthuc() {
        return isNotSoundKetthuc;
    }

    public void setNotSoundKetthuc(boolean notSoundKetthuc) {
        isNotSoundKetthuc = notSoundKetthuc;
    }

    public boolean isSoundLostConnect() {
        return isSoundLostConnect;
    }

    public void setSoundLostConnect(boolean soundLostConnect) {
        isSoundLostConnect = soundLostConnect;
    }

    private boolean isSoundLostConnect;

    public int getCachNhanDiem() {
        return cachNhanDiem;
    }

    public void setCachNhanDiem(int cachNhanDiem) {
        this.cachNhanDiem = cachNhanDiem;
    }

    public boolean isOnlyportrait() {
        return isOnlyportrait;
    }

    public void setOnlyportrait(boolean onlyportrait) {
        isOnlyportrait = onlyportrait;
    }

    /**
     * Defaults to false, like every other flag here except isVibrator.
     */
    private boolean isOneTouch;

    public boolean isOneTouch() {
        return isOneTouch;
    }

    public void setOneTouch(boolean oneTouch) {
        isOneTouch = oneTouch;
    }

    public boolean isOffSoundPress() {
        return isOffSoundPress;
    }

    public void setOffSoundPress(boolean offSoundPress) {
        isOffSoundPress = offSoundPress;
    }

    public int getTypeTimeInterval() {
        return typeTimeInterval;
    }

    public void setTypeTimeInterval(int typeTimeInterval) {
        this.typeTimeInterval = typeTimeInterval;
    }

    public int getSizeDonKhach() {
        return sizeDonKhach;
    }

    public void setSizeDonKhach(int sizeDonKhach) {
        this.sizeDonKhach = sizeDonKhach;
    }

    public int getSizeDiemDen() {
        return sizeDiemDen;
    }

    public void setSizeDiemDen(int sizeDiemDen) {
        this.sizeDiemDen = sizeDiemDen;
    }

    public int getSizeNameCustomer() {
        return sizeNameCustomer;
    }

    public void setSizeNameCustomer(int sizeNameCustomer) {
        this.sizeNameCustomer = sizeNameCustomer;
    }


    public boolean isShowNoti() {
        return isShowNoti;
    }

    public void setShowNoti(boolean showNoti) {
        isShowNoti = showNoti;
    }

    /**
     * isShowNoti and isSoundNoti are independent flags; setting one leaves the other as it was.
     */
    private boolean isShowNoti;
    private boolean isSoundNoti;

    public boolean isSoundNoti() {
        return isSoundNoti;
    }

    public void setSoundNoti(boolean soundNoti) {
        isSoundNoti = soundNoti;
    }

    public boolean isSingleAddress() {
        return isSingleAddress;
    }

    public void setSingleAddress(boolean singleAddress) {
        isSingleAddress = singleAddress;
    }

    public boolean isVibrator() {
        return isVibrator;
    }

    public void setVibrator(boolean vibrator) {
        isVibrator = vibrator;
    }
}
