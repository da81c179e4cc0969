/*
 * A base dashboard screen built on AndromoRecyclerActivity, whose onCreate sets up the list first.
 * This class then either hides the action bar or finds its own position in getActivityClassNames
 * by full class name. It loads a content ad when a subclass asks for one and reports creation to
 * AdHelper. The options menu adds a Share action that starts a share intent, while other items go
 * to MenuActionHandler before the default handling.
 */
package com.calrirex.dragon_wallpaper;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity
        extends AndromoRecyclerActivity
{
    /**
     * Position of this activity in getActivityClassNames; -1 until found, and it stays -1 when no
     * name matches or when the action bar is hidden.
     */
    int selectedIndex = -1;
    private ImageView headerImage;

    protected abstract boolean hidesActionBar();
    protected abstract boolean hasContentAd();

    //---------------------------------------------------------
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    //---------------------------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (hidesActionBar()) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        }
        else {
            // Looked up only while the field still holds -1.
            if (selectedIndex == -1) {
                String[] classNames = getActivityClassNames();
                int index = -1;
                String activityName = getClass().getName();
                // package prefix of this app's activity class names
                String packageName = getPackageName() + ".";
                for (int i = 0, length = classNames.length; i < length; i++) {
                    // List entries are relative to the package: e.g. with package a.b and entry X,
                    // only class a.b.X matches.
                    if (activityName.equals(packageName + classNames[i])) {
                        index = i;
                        break;
                    }
                }
                selectedIndex = index;
            }
        }

        if (hasContentAd()) {
            // The layout must contain a LinearLayout with id contentAdLayout whenever hasContentAd
            // returns true.
            LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
            AdHelper.loadContentAd(this, contentAdLayout);
        }

        AdHelper.onActivityCreated();
    }

    //---------------------------------------------------------
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater mi = getMenuInflater();
        if (mi != null) {
            // inflate options menu resource
            mi.inflate(R.menu.dashboard_options_menu, menu);
        }

        // add Share option
        MenuItem menuShare = menu.add(0, R.id.share, 0, R.string.options_menu_share);
        if (menuShare != null) {
            // always show the item as an action button
            menuShare.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            menuShare.setIcon(R.drawable.ic_share_black_24dp);
        }

        return super.onCreateOptionsMenu(menu);
    }

    //---------------------------------------------------------
    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Clears both drawables and then the reference itself.
        if (headerImage != null) {
            headerImage.setImageDrawable(null);
            //noinspection deprecation
            headerImage.setBackgroundDrawable(null);
            headerImage = null;
        }
    }

    //---------------------------------------------------------
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean result;

        // Handle item selection
        int itemId = item.getItemId();
        // Other items try MenuActionHandler first, and fall back to the default handler only when
        // it returns false.
        if (itemId != R.id.share) {
            // application-specific implementation
            result = MenuActionHandler.handleMenuItem(this, item);
            if (!result) {
                result = super.onOptionsItemSelected(item);
            }
        }
        else {
            // start the Share Activity
            Intent intent = ShareHelper.createShareIntent(this);
            startActivity(intent);
            // The share item is always reported as handled.
            result = true;
        }
        return result;
    }

    //---------------------------------------------------------
    @Override
    public void onPause()
    {
        super.onPause();
    }

    //---------------------------------------------------------
    @Override
    public void onResume()
    {
        super.onResume();
    }

    //---------------------------------------------------------
    @Override
    public void onStart()
    {
        super.onStart();
    }

    //---------------------------------------------------------
    @Override
    public void onStop()
    {
        super.onStop();
    }

}
