package com.calrirex.dragon_wallpaper;

import android.app.Application;
import android.content.Context;

/**
 * The application; keeps its context for code that runs outside a screen.
 */
public class AndromoApplication
        extends Application
{
    /**
     * Null until onCreate runs. Callers that read it earlier get null.
     */
    private static Context appContext;

    public static Context getAppContext()
    {
        return appContext;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // The application context, so holding it in a static field keeps no screen alive.
        appContext = getApplicationContext();
    }
}
