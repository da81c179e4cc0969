package com.calrirex.dragon_wallpaper;

import android.app.WallpaperManager;
import android.content.Context;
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
        Context context = AndromoApplication.getAppContext();
        if (context == null) {
            return false;
        }
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !wallpaperManager.isWallpaperSupported()) {
            return true;
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !wallpaperManager.isSetWallpaperAllowed();
    }
}
