/*
 * Stand-in for the ad service: there is no ad network here, so it loads no ad and leaves the ad
 * layout empty.
 */
package com.calrirex.dragon_wallpaper;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdHelper
{
    private AdHelper()
    {
    }

    public static void loadContentAd(Activity activity, LinearLayout adLayout)
    {
    }

    public static void onActivityCreated()
    {
    }
}
