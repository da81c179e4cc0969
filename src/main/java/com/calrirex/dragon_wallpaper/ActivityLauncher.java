/*
 * Starts another screen from the given activity with the given intent, and does nothing else.
 */
package com.calrirex.dragon_wallpaper;

import android.app.Activity;
import android.content.Intent;

public final class ActivityLauncher
{
    private ActivityLauncher()
    {
    }

    public static void start(Activity activity, Intent intent)
    {
        activity.startActivity(intent);
    }
}
