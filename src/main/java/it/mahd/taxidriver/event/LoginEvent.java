/*
 * Holds a login status snapshot: a Date, an int id, and flags for whether login is allowed,
 * whether a Bluetooth check applies and whether Bluetooth is connected, plus a Bluetooth progress
 * id. Every field is read and written only through plain getters and setters.
 */
package it.mahd.taxidriver.event;

import java.util.Date;

public class LoginEvent {
    /**
     * No method here references the int codes 0 to 6, and nothing stops id or progIdConnectBT from
     * holding other values.
     */
    public static final int DISCONNECT = 0;
    public static final int START_CONNECT = 1;
    public static final int CONNECTED = 2;
    public static final int DEVICE_NOT_FOUND = 3;
    public static final int DISCONNECT_OVER_TIME = 4;
    public static final int IGNORE_SCAN_BT = 5;
    public static final int LOGIN_AVAILIBLE= 6;

    /**
     * With no constructor declared, a new instance starts with a null date, zero ints and false
     * flags.
     */
    private Date date;
    private int id;
    private boolean isLoginable;
    private boolean isCheckBT;
    private int progIdConnectBT;
    private boolean isConnectedBT;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isLoginable() {
        return isLoginable;
    }

    public boolean isCheckBT() {
        return isCheckBT;
    }

    public void setCheckBT(boolean checkBT) {
        isCheckBT = checkBT;
    }

    public int getProgIdConnectBT() {
        return progIdConnectBT;
    }

    public void setProgIdConnectBT(int progIdConnectBT) {
        this.progIdConnectBT = progIdConnectBT;
    }

    public boolean isConnectedBT() {
        return isConnectedBT;
    }

    public void setConnectedBT(boolean connectedBT) {
        isConnectedBT = connectedBT;
    }

    public void setLoginable(boolean loginable) {
        isLoginable = loginable;
    }
}
