package com.calrirex.dragon_wallpaper;

import android.app.Activity;
import android.view.MenuItem;

/**
 * Handles the options menu items that list screens share.
 */
public final class MenuActionHandler
{
    private MenuActionHandler()
    {
    }

    /**
     * @return          true when the item was handled; the Up item closes the screen
     */
    public static boolean handleMenuItem(Activity activity, MenuItem item)
    {
        // android.R.id.home is the action bar's Up button. Any other item returns false so the
        // screen's own handling goes on.
        if (item.getItemId() == android.R.id.home) {
            activity.finish();
            return true;
        }
        return false;
    }
}
