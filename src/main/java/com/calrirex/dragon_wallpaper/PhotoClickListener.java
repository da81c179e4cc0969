/*
 * Callback for a tap on a photo, identified by its position.
 */
package com.calrirex.dragon_wallpaper;

public interface PhotoClickListener
{
    void onPhotoClick(int position);
}
