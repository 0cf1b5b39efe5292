/*
 * Serializable message carrying a command code, a running flag and a string payload. The CMD_
 * constants define the codes: 0 and 6 stand apart from the contiguous block 100 to 108.
 */
package it.mahd.taxidriver.event;

import java.io.Serializable;

public class ServiceEvent implements Serializable {

    public static final int CMD_SYNC = 0;
    public static final int CMD_NHANDIEM = 6;
    public static final int CMD_NHANDIEM_TUNGDIEM = 100;
    public static final int CMD_TUCHOI = 101;
    public static final int CMD_HIRED = 102;
    public static final int CMD_STOP = 103;
    public static final int CMD_LOGOUT = 104;
    public static final int CMD_BAT_DAU_CUOC = 105;
    public static final int CMD_KET_THUC_CUOC = 106;
    public static final int CMD_DONG_GIAODIEN_NHANCUOC = 107;
    public static final int CMD_READY_CONFIG = 108;


    /**
     * All three fields are boxed and start as null. Because isRunning returns a Boolean, using an
     * unset value as a plain boolean throws NullPointerException on unboxing.
     */
    private Integer command;
    private Boolean isRunning;
    private String stringObject;



    public Integer getCommand() {
        return command;
    }

    public void setCommand(Integer command) {
        this.command = command;
    }

    public String getStringObject() {
        return stringObject;
    }

    public void setStringObject(String stringObject) {
        this.stringObject = stringObject;
    }

    public Boolean isRunning() {
        return isRunning;
    }

    public void setRunning(Boolean running) {
        isRunning = running;
    }
}
