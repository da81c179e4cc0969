package com.calrirex.dragon_wallpaper;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The gallery's stored start position.
 */
public final class StartIndexStore
{
    private static final String KEY_START_INDEX = "start_index";

    private StartIndexStore()
    {
    }

    /**
     * @return          the stored position, or -1 when none is stored
     */
    public static int getStartIndex(Context context)
    {
        // Read from the default shared preferences. -1 marks no stored position, so valid
        // positions start at 0.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(KEY_START_INDEX, -1);
    }
}
