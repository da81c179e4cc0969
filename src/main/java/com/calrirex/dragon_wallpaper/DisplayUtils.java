package com.calrirex.dragon_wallpaper;

import android.content.Context;

public final class DisplayUtils
{
    private DisplayUtils()
    {
    }

    /**
     * @return          true where the screen's smallest width is at least 600dp
     */
    public static boolean isTablet(Context context)
    {
        // 600dp is Android's usual tablet threshold. The smallest width does not change with
        // rotation.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * @return          the screen's width in pixels
     */
    public static int getScreenWidth(Context context)
    {
        // Follows the current orientation, so the value changes on rotation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
