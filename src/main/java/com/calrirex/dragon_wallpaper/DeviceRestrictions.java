/*
 * Reports whether this device refuses to let apps set the wallpaper. It asks the system wallpaper
 * service through the application context that the app keeps from startup.
 */
package com.calrirex.dragon_wallpaper;

import android.app.WallpaperManager;
import android.os.Build;

public final class DeviceRestrictions
{
    private DeviceRestrictions()
    {
    }

    /**
     * @return          true where this device lets no app set the wallpaper
     */
    public static boolean isWallpaperBlocked()
    {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(AndromoApplication.getAppContext());
        // The support check exists from API 23 and the per-user allowance from API 24, so older
        // devices pass both checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !wallpaperManager.isWallpaperSupported()) {
            return true;
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !wallpaperManager.isSetWallpaperAllowed();
    }
}
