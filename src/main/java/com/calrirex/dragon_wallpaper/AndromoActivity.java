package com.calrirex.dragon_wallpaper;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of every screen: applies the detail style, sets the content layout, title and action bar,
 * starts the ads, and closes a screen whose feature is locked.
 */
public abstract class AndromoActivity
        extends AppCompatActivity
{
    /**
     * Activity transitions exist from API 21 on.
     */
    protected final boolean transitionsSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    /**
     * Read only by initLayout, and only when requiresSetup returns true.
     */
    protected boolean setupDone;

    public abstract String[] getActivityClassNames();
    protected abstract String getScreenName();
    protected abstract String getActivityTitle();
    protected abstract boolean isFeatureUnlocked();
    protected abstract void setContentLayout();

    protected boolean isToolbarVisible()
    {
        return true;
    }

    protected boolean hasCaptionSupport()
    {
        return false;
    }

    protected int getDetailStyle()
    {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    public void initAds()
    {
    }

    /**
     * The app has no first-run setup, so no screen waits for one.
     */
    protected boolean requiresSetup(Context context)
    {
        return false;
    }

    /**
     * Closes the screen when its feature is locked.
     */
    protected void check_()
    {
        // finish() only schedules the close, so the caller's code after this still runs.
        if (!isFeatureUnlocked()) {
            finish();
        }
    }

    /**
     * Runs the feature check for screens that lay out their own views; the content view is
     * already set in onCreate.
     */
    protected void initLayout()
    {
        // Since requiresSetup returns false, the check always runs here.
        if (!requiresSetup(this) || setupDone) {
            check_();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Applied before the content layout is inflated, so its views read the overriding
        // attributes. Passing true lets it replace values the theme already has.
        getTheme().applyStyle(getDetailStyle(), true);
        super.onCreate(savedInstanceState);
        setContentLayout();
        setTitle(getActivityTitle());
        ActionBar actionBar = getSupportActionBar();
        // The bar is null when the theme has no action bar, and hiding is then skipped.
        if (actionBar != null && !isToolbarVisible()) {
            actionBar.hide();
        }
        // Ads start after the layout exists. The default does nothing.
        initAds();
    }

    /**
     * Purchase check for a screen's product: "none" is free, and with no billing service in the
     * app no other product is ever unlocked.
     */
    public static class FeatureLock
    {
        public boolean isUnlocked(Context context, String product)
        {
            // The constant comes first, so a null product counts as locked instead of throwing.
            return "none".equals(product);
        }
    }
}
