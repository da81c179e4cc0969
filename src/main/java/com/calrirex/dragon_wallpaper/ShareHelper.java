/*
 * Builds a plain-text share with the app's name as the subject and its store listing link, formed
 * from the package name, as the text. It wraps the share in a chooser titled by a string resource.
 */
package com.calrirex.dragon_wallpaper;

import android.app.Activity;
import android.content.Intent;

public final class ShareHelper
{
    private ShareHelper()
    {
    }

    /**
     * @return          a chooser that shares this app's name and its store page link
     */
    public static Intent createShareIntent(Activity activity)
    {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        return Intent.createChooser(share, activity.getString(R.string.share_using));
    }
}
