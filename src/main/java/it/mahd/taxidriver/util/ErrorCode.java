/*
 * Holds integer result codes. OK is 0 and the failure codes are negative, but ERROR_PAGE and
 * ERROR_INDEX share -1, so comparing values cannot tell those two apart.
 */
package it.mahd.taxidriver.util;

public class ErrorCode {
    public static final int ERROR_PAGE = -1;
    public static final int ERROR_INDEX = -1;
    public static final int OK = 0;
    public static final int ERROR = -100;
    public static final int NO_CONNECTION = -200;
    public static final int AUTH_FAILS = 900;
    public static final int LIMIT_DEVICES = 901;
}
