/*
 * Tests the photo viewer Photogallery_1586398002_e89b7ccf81_Content, opened at position 2 through
 * the index_position extra. The ActivityController is kept so a test can recreate the activity.
 * page() reaches the fragment for the pager's current item through the adapter's fragmentRefs, so
 * each page change is followed by a looper idle before that page is read. Tests cover paging,
 * caption toggling across pages and recreation, sharing through FileProvider, the case where the
 * copy cannot be written, and the long-press and menu routes to setting a wallpaper, including the
 * permission wait.
 */
package com.calrirex.dragon_wallpaper;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static com.calrirex.dragon_wallpaper.GalleryTests.asset;
import static com.calrirex.dragon_wallpaper.GalleryTests.awaitImage;
import static com.calrirex.dragon_wallpaper.GalleryTests.chosen;
import static com.calrirex.dragon_wallpaper.GalleryTests.longPressAndPick;
import static com.calrirex.dragon_wallpaper.GalleryTests.read;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest
{
    private Application app;
    /**
     * Kept past setup so captionsToggleOnEveryLivePageAndSurviveRecreation can call recreate().
     */
    private ActivityController<Photogallery_1586398002_e89b7ccf81_Content> controller;
    private Photogallery_1586398002_e89b7ccf81_Content viewer;

    @Before
    public void openViewerAtThirdPhoto()
    {
        app = RuntimeEnvironment.getApplication();
        // FileProvider keeps each authority's roots for the process; every test has new folders.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        Intent intent = new Intent(app, Photogallery_1586398002_e89b7ccf81_Content.class).putExtra("index_position", 2);
        // setup() runs create, start and resume. The idle lets the pager create its fragments,
        // which page() needs.
        controller = Robolectric.buildActivity(Photogallery_1586398002_e89b7ccf81_Content.class, intent).setup();
        viewer = controller.get();
        shadowOf(getMainLooper()).idle();
    }

    private ViewPager pager()
    {
        return viewer.findViewById(R.id.pager);
    }

    /**
     * @return          the page showing the pager's current item
     */
    private View page()
    {
        int current = pager().getCurrentItem();
        // Expects the adapter to hold a live fragment, with a view, for the current position.
        return viewer.pagerAdapter.fragmentRefs.get(current).get().getView();
    }

    private static String text(View page, int id)
    {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void pagesThroughEveryPhotoFromTheOneOpened()
            throws Exception
    {
        assertEquals(2, pager().getCurrentItem());
        // Position 2, the one opened, is titled "Blue Dragon".
        assertEquals("Blue Dragon", text(page(), R.id.title));
        String[] titles = app.getResources().getStringArray(R.array.Photogallery_1586398002_e89b7ccf81_photo_titles);
        String[] captions = app.getResources().getStringArray(R.array.Photogallery_1586398002_e89b7ccf81_photo_captions);
        // One page per title, so the loop visits every photo.
        assertEquals(titles.length, pager().getAdapter().getCount());
        for (int i = 0; i < titles.length; i++) {
            // Jumping without smooth scroll, then idling, makes the page's fragment exist before
            // it is read.
            pager().setCurrentItem(i, false);
            shadowOf(getMainLooper()).idle();
            assertEquals(titles[i], text(page(), R.id.title));
            assertEquals(captions[i], text(page(), R.id.caption));
            AspectRatioImageView image = page().findViewById(R.id.image);
            // The viewer decodes the full 480 px width, unlike the 120 px index thumbnails.
            assertEquals(480, awaitImage(image).getBitmap().getWidth());
        }
    }

    @Test
    public void captionsToggleOnEveryLivePageAndSurviveRecreation()
    {
        View current = page().findViewById(R.id.captionPanel);
        // Page 3 sits beside the current page, so the pager has already created it though it is
        // not shown.
        View next = viewer.pagerAdapter.fragmentRefs.get(3).get().getView().findViewById(R.id.captionPanel);
        assertEquals(View.VISIBLE, current.getVisibility());

        // One toggle hides the caption on the shown page, with an animation, and on the
        // neighbouring page too.
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        assertEquals(View.GONE, current.getVisibility());
        assertNotNull(current.getAnimation());
        assertEquals(View.GONE, next.getVisibility());

        // After recreate, captions stay hidden on the reopened page 2 and on page 0, built later.
        controller.recreate();
        viewer = controller.get();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, page().findViewById(R.id.captionPanel).getVisibility());
        pager().setCurrentItem(0, false);
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, page().findViewById(R.id.captionPanel).getVisibility());

        // A second toggle shows the caption again.
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        assertEquals(View.VISIBLE, page().findViewById(R.id.captionPanel).getVisibility());
    }

    @Test
    public void shareCopiesThePhotoAndOffersItThroughFileProviderWrapper()
            throws Exception
    {
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        Intent send = chosen(shadowOf(viewer).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI comes from the FileProvider authority. The read grant flag lets the receiving
        // app open it.
        assertEquals("com.calrirex.dragon_wallpaper.provider", uri.getAuthority());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The copy's bytes equal dragon_blue.jpg, the photo at position 2.
        assertArrayEquals(asset(app.getAssets(), "dragon_blue.jpg"), read(app.getContentResolver().openInputStream(uri)));
    }

    @Test
    public void shareStartsNothingWhenThePhotoCannotBeCopied()
            throws Exception
    {
        File files = viewer.getFilesDir();
        // File.delete removes only an empty directory. Replacing the files directory with a plain
        // file makes writing the copy fail.
        assertTrue(files.delete() && files.createNewFile());
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        // A failed copy starts no chooser.
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }

    @Test
    public void longPressSharesAndSetsTheCurrentPhotoAsWallpaper()
            throws Exception
    {
        View image = page().findViewById(R.id.image);
        // A long press on the current page's image offers the same Share as the menu.
        longPressAndPick(image, "Share");
        Uri shared = chosen(shadowOf(viewer).getNextStartedActivity()).getParcelableExtra(Intent.EXTRA_STREAM);
        assertArrayEquals(asset(app.getAssets(), "dragon_blue.jpg"), read(app.getContentResolver().openInputStream(shared)));

        // The media store provider is registered only here, after the share, and just before the
        // export needs it.
        LegacyMediaStore media = Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        longPressAndPick(image, "Set as wallpaper");
        Intent attach = chosen(shadowOf(viewer).getNextStartedActivity());
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The first export takes row 1 and is saved as wallpaper.jpg under Pictures/Dragon
        // Wallpapers.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1", attach.getData().toString());
        assertTrue(media.paths.get(0).endsWith("/Pictures/Dragon Wallpapers/wallpaper.jpg"));
    }

    @Test
    public void setAsWallpaperFromTheMenuWaitsForThePermission()
    {
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
        // Without the permission, the menu item only asks for it, with request code 2.
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
        // Cleared so the chooser checked below can only come from the permission result.
        shadowOf(viewer).clearNextStartedActivities();

        Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The provider and the grant are in place before the result arrives. Result 0,
        // PERMISSION_GRANTED, makes the viewer carry on to the ACTION_ATTACH_DATA chooser.
        viewer.onRequestPermissionsResult(2, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, new int[] { 0 });
        assertEquals(Intent.ACTION_ATTACH_DATA, chosen(shadowOf(viewer).getNextStartedActivity()).getAction());
    }
}
