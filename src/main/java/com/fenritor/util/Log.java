/*
 * Each method forwards to android.util.Log only while one static flag is on, and that flag is
 * shared by all callers in the process.
 */
package com.fenritor.util;

/**
 * Logcat wrapper of the library: the same calls as android.util.Log, silenced by one switch
 * (R.bool.logging, set through enableLogcat).
 */
public class Log
{
    /**
     * Starts true, so logging stays on until enableLogcat(false).
     */
    private static boolean sEnabled = true;

    public static void enableLogcat(boolean enable)
    {
        sEnabled = enable;
    }

    public static void v(String tag, String msg)
    {
        // String.valueOf turns a null message into the text "null", which android.util.Log would
        // not accept as a message.
        if (sEnabled) android.util.Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg)
    {
        if (sEnabled) android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg)
    {
        if (sEnabled) android.util.Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg)
    {
        if (sEnabled) android.util.Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg)
    {
        if (sEnabled) android.util.Log.e(tag, String.valueOf(msg));
    }

    public static void printStackTrace(Throwable e)
    {
        // A null throwable is skipped. The full trace goes out at error level under a fixed tag.
        if (sEnabled && e != null) android.util.Log.e("printStackTrace", android.util.Log.getStackTraceString(e));
    }
}
