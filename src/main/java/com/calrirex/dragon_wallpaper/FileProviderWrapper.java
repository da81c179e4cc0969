/*
 * Subclasses FileProvider without changes, inheriting all of its behaviour.
 */
package com.calrirex.dragon_wallpaper;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper
        extends FileProvider
{
}
