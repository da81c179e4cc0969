package com.calrirex.dragon_wallpaper;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;

import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the gallery tests do as a user: long press and menu picks, and reading streams back.
 */
final class GalleryTests
{
    /**
     * Asset folder of the gallery's photos; asset() resolves names against it.
     */
    static final String PHOTO_DIR = "Photogallery_1586398002_e89b7ccf81/gallery_0/";

    private GalleryTests()
    {
    }

    /**
     * Long-presses the view and picks the context menu entry with the given title.
     */
    static void longPressAndPick(View view, String title)
    {
        // Idling runs the work the long press posted, so the menu dialog exists before it is
        // looked up.
        view.performLongClick();
        shadowOf(getMainLooper()).idle();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no context menu", menu);
        ListAdapter items = menu.getListView().getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            // Matches the entry's title exactly, by its string form.
            if (title.equals(items.getItem(i).toString())) {
                shadowOf(menu).clickOnItem(i);
                // Idles again so the picked entry's handler has run before the caller asserts.
                shadowOf(getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no menu entry " + title);
    }

    /**
     * Lets the main looper run until the image loader has set the view's image.
     *
     * @return          the image
     */
    static BitmapDrawable awaitImage(ImageView view)
            throws InterruptedException
    {
        // Polls for up to 5 seconds, because the decode runs on the loader's own thread. Its
        // result reaches the view only through a post that idling the main looper delivers.
        for (long end = System.currentTimeMillis() + 5000; view.getDrawable() == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        // A cleared tag shows that the loader set the image. After a timeout this fails, because
        // the tag still holds the asset path.
        assertNull(view.getTag());
        return (BitmapDrawable) view.getDrawable();
    }

    /**
     * @return          the intent that a chooser offers
     */
    static Intent chosen(Intent chooser)
    {
        // EXTRA_INTENT holds the intent that createChooser wrapped.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    static byte[] read(InputStream in)
            throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    static byte[] asset(AssetManager assets, String name)
            throws IOException
    {
        return read(assets.open(PHOTO_DIR + name));
    }
}
