/*
 * Stand-in for an Android 16 (SDK 36) framework class. Robolectric 4.18.1's wallpaper shadow names
 * it in a method signature, so on SDK 35 WallpaperManager cannot load without it. Nothing uses it.
 */
package android.app.wallpaper;

/**
 * Left empty on purpose, because only the type's name must resolve.
 */
public final class WallpaperDescription
{
}
