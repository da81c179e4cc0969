package com.calrirex.dragon_wallpaper;

import android.widget.ImageView;

/**
 * An asset image waited for by a view.
 */
public final class ImageLoadRequest
{
    /**
     * This view's tag must still equal assetPath when the image arrives.
     */
    final ImageView imageView;
    final String assetPath;

    public ImageLoadRequest(ImageView imageView, String assetPath)
    {
        this.imageView = imageView;
        this.assetPath = assetPath;
    }
}
