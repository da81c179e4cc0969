/*
 * Abstract ContentProvider base that keeps a per-thread Boolean flag.
 */
package com.calrirex.dragon_wallpaper;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider extends ContentProvider {
    private final ThreadLocal<Boolean> threadFlag = new ThreadLocal<>();
}
