/*
 * Static helpers over the context's resources and the build: screen size taken from Popover, the
 * size class read from the configuration's screenLayout bits, dp-to-pixel conversion and API-level
 * checks.
 */
package com.fenritor.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import com.fenritor.ui.popover.Popover;

/**
 * Screen size, density and API level of the device.
 */
public class DeviceUtil
{
    public static int getScreenWidth(Context context)
    {
        return Popover.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context)
    {
        return Popover.getScreenHeight(context);
    }

    /** True for the "large" size bucket only; xlarge screens answer isXLarge. */
    public static boolean isLarge(Context context)
    {
        return screenLayoutSize(context) == Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isXLarge(Context context)
    {
        return screenLayoutSize(context) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    private static int screenLayoutSize(Context context)
    {
        // The mask keeps only the size bits; the other flags packed into screenLayout are dropped
        // before comparing.
        return context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    }

    public static int convertDp2Px(Context context, float dp)
    {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel. For example, 3
        // dp at density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean hasHoneycomb()
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean hasJellyBean()
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }
}
