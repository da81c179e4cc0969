/*
 * Loads asset images for views. A cached drawable is returned at once; otherwise a single
 * background thread decodes the image, scaled down toward the view's fixed size, stores it in a
 * memory cache and hands it to the main thread. The caller tags the view with the asset path
 * first, and the result is applied only while that tag still matches. That way a view reused for
 * another image never receives a stale one. One shared instance serves each application context.
 */
package com.calrirex.dragon_wallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.view.ViewGroup;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes asset images off the main thread and keeps the decoded drawables in a memory cache, one
 * loader per application.
 */
public final class ImageLoader
{
    private static ImageLoader instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * There is one worker thread, so decodes run one at a time in the order they were requested.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * The budget is an eighth of the maximum heap, in bytes: a 256 MB heap gives 32 MB.
     */
    private final LruCache<String, BitmapDrawable> cache =
            new LruCache<String, BitmapDrawable>((int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE))
            {
                @Override
                protected int sizeOf(String key, BitmapDrawable value)
                {
                    // Entries are weighed by pixel bytes rather than counted: a 1000x500 ARGB_8888
                    // bitmap weighs 2,000,000.
                    return value.getBitmap().getByteCount();
                }
            };

    private ImageLoader(Context context)
    {
        this.context = context;
    }

    public static synchronized ImageLoader getInstance(Context context)
    {
        Context appContext = context.getApplicationContext();
        // A request made with a different application context replaces the shared loader, and with
        // it the cache.
        if (instance == null || instance.context != appContext) {
            instance = new ImageLoader(appContext);
        }
        return instance;
    }

    /**
     * Returns the drawable at once when it is cached. Otherwise returns null, decodes the asset in
     * the background and sets it on the request's view, provided the view's tag still names the
     * asset; the tag is then cleared.
     */
    public BitmapDrawable loadDrawable(final String assetPath, final ImageLoadRequest request)
    {
        ViewGroup.LayoutParams params = request.imageView.getLayoutParams();
        // Only fixed layout sizes count: MATCH_PARENT (-1) and WRAP_CONTENT (-2) become 0, which
        // means no size limit.
        final int width = params != null ? Math.max(params.width, 0) : 0;
        final int height = params != null ? Math.max(params.height, 0) : 0;
        // The size is part of the key, so one asset shown at two sizes is cached twice, for
        // example as "a.jpg@300x200" and "a.jpg@0x0".
        final String key = assetPath + "@" + width + "x" + height;
        BitmapDrawable cached = cache.get(key);
        if (cached != null) {
            return cached;
        }
        executor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                final BitmapDrawable drawable = decode(assetPath, width, height);
                if (drawable == null) {
                    return;
                }
                cache.put(key, drawable);
                mainHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // This runs on the main thread. A view whose tag now names another asset,
                        // or has been cleared, is left untouched.
                        if (request.assetPath.equals(request.imageView.getTag())) {
                            request.imageView.setImageDrawable(drawable);
                            request.imageView.setTag(null);
                        }
                    }
                });
            }
        });
        // A null result tells the caller that the image will arrive later through the view's tag
        // check.
        return null;
    }

    /**
     * Decodes the asset, halving its size while it stays at least as large as the wanted size (0
     * for no limit).
     */
    private BitmapDrawable decode(String assetPath, int width, int height)
    {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the image's dimensions, without allocating pixels.
            options.inJustDecodeBounds = true;
            decodeStream(assetPath, options);
            options.inSampleSize = 1;
            // For example, a 2000x1500 image for a 300x200 view goes to 2 (1000x750), then to 4
            // (500x375), and stops because 250 < 300. If either size is 0, the image is decoded at
            // full size.
            while (width > 0 && height > 0
                    && options.outWidth / (options.inSampleSize * 2) >= width
                    && options.outHeight / (options.inSampleSize * 2) >= height) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = decodeStream(assetPath, options);
            return bitmap != null ? new BitmapDrawable(context.getResources(), bitmap) : null;
        }
        catch (IOException e) {
            // A missing or unreadable asset gives null, so nothing is cached and the view keeps
            // what it showed.
            return null;
        }
    }

    private Bitmap decodeStream(String assetPath, BitmapFactory.Options options)
            throws IOException
    {
        // A fresh stream is opened for each pass, because the bounds pass has already consumed the
        // previous one.
        InputStream in = context.getAssets().open(assetPath);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        }
        finally {
            in.close();
        }
    }
}
