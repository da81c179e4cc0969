package com.calrirex.dragon_wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/**
 * How the wallpaper is set on this device: through the "set as" chooser, or, where no app takes
 * that, through the system's own wallpaper screen.
 */
public final class WallpaperCompat
{
    private WallpaperCompat()
    {
    }

    /**
     * @return          true where images are set as wallpaper through the "set as" chooser (API 9 on)
     */
    public static boolean requiresChooser()
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    /**
     * @return          true where the system offers its own wallpaper screen
     */
    public static boolean hasExternalSetter()
    {
        // resolveActivity returns null when no activity handles ACTION_SET_WALLPAPER. Check this
        // first, since openExternalSetter would otherwise throw ActivityNotFoundException.
        return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(AndromoApplication.getAppContext().getPackageManager()) != null;
    }

    public static void openExternalSetter(Activity activity)
    {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
