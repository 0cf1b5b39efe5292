/*
 * Holds the fixed text frames sent to or received from a meter device, and a small value object
 * that pairs a frame or other text with an int type. Most frames share one layout: a leading '*',
 * a fixed field, a comma, then fields split by '|', closed by '#' and CRLF.
 */
package it.mahd.taxidriver.model;

public class Command {

    public static final String VIEW = "*$$$$$$,METER|VIEW|222#\r\n";

    public static final String OPEN_OK = "*$$$$$$,OPEN|OK|CHECKSUM#\r\n";
    public static final String OPEN_FAIL = "*$$$$$$,OPEN|FAIL|CHECKSUM#\r\n";

    public static final String CLOSE_OK = "*$$$$$$,CLOSE|OK|CHECKSUM#\r\n";
    public static final String CLOSE_FAIL = "*$$$$$$,CLOSE|FAIL|CHECKSUM#\r\n";

    public static final String PRINT = "*$$$$$$,METER|PRINT|CHECKSUM#\r\n";

    public static final String DELETE = "*$$$$$$,METER|DELETE|086#\r\n";

    public static final String HIRED = "*$$$$$$,METER|HIRED|015#\r\n";

    public static final String STOP = "*$$$$$$,METER|STOP|233#\r\n";

    public static final String CHOT_CA = "*$$$$$$,METER|CHOTCA|CHECKSUM#\r\n";

    public static final String METER = "*$$$$$$,METER|REQUEST|204#\r\n";

    public static final String VACANT = "*$$$$$$,METER|VACANT|096#\r\n";

    public static final String SYNC = "*$$$$$$,METER|SYNC|224#\r\n";

    /**
     * Unlike the framed constants, this is a bare word with no '*', '#' or line ending, so it does
     * not share their layout.
     */
    public static final String RESCAN_BLUETOOTH = "rescan_bluetooth";

    public static final String SEND_OK = "*$$$$$$,SEND|OK|CHECKSUM#\r\n";
    public static final String SEND_FAIL = "*$$$$$$,SEND|FAIL|CHECKSUM#\r\n";

    public static final String READ1 = "*$$$$$$,METER|READ1|240#\r\n";
    /**
     * READ2_a ends with '|' and READ2_b begins with '|', so READ2_a + value + READ2_b gives one
     * frame with the caller's text as its middle field.
     */
    public static final String READ2_a = "*$$$$$$,METER|READ2|";
    public static final String READ2_b = "|224\r\n";
    public static final int OK = 2;
    public static final int ERR = 1;
    public static final int VIEW_CUOC_TRONG_CA = 1000;
    private int type;
    private String cmd;

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    /**
     * type stays 0 here; the no-argument constructor also leaves cmd null.
     */
    public Command(String cmd) {
        this.cmd = cmd;
    }

    public Command() {
    }

    public Command(String cmd, int type) {
        this.cmd = cmd;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
