/*
 * Tests the photo index activity Photogallery_1586398002_e89b7ccf81 under Robolectric. A
 * LegacyMediaStore is registered as the media store provider, so exported files get rows the tests
 * can count. Before each test the activity is set up, the main looper drained and the recycler
 * grid kept. Tests cover thumbnails, tapping into the viewer, the long-press Share and Set as
 * wallpaper choices, FileAssetProvider's streams and metadata, the storage permission flow, the
 * fallbacks when no app takes the set-as intent, and the device's wallpaper restriction.
 * GalleryTests helpers perform long presses, unwrap choosers and read assets and streams.
 */
package com.calrirex.dragon_wallpaper;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import static android.os.Looper.getMainLooper;
import static com.calrirex.dragon_wallpaper.GalleryTests.PHOTO_DIR;
import static com.calrirex.dragon_wallpaper.GalleryTests.asset;
import static com.calrirex.dragon_wallpaper.GalleryTests.awaitImage;
import static com.calrirex.dragon_wallpaper.GalleryTests.chosen;
import static com.calrirex.dragon_wallpaper.GalleryTests.longPressAndPick;
import static com.calrirex.dragon_wallpaper.GalleryTests.read;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoIndexTest
{
    private Application app;
    private Photogallery_1586398002_e89b7ccf81 index;
    private RecyclerView grid;
    /**
     * Its paths list holds the inserted file paths in insert order. Position plus one is the row
     * id expected in the content URIs below.
     */
    private LegacyMediaStore media;

    @Before
    public void startIndex()
    {
        app = RuntimeEnvironment.getApplication();
        // Registered before the activity is built, so media store calls made by the activity reach
        // this provider.
        media = Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
        index = Robolectric.buildActivity(Photogallery_1586398002_e89b7ccf81.class).setup().get();
        // Draining the looper lets the grid bind and lay out every thumbnail before a test reads
        // its children.
        shadowOf(getMainLooper()).idle();
        grid = index.findViewById(R.id.recycler);
    }

    @Test
    public void showsOneThumbnailPerPhotoInAGridSizedFromTheDisplay()
            throws Exception
    {
        String[] files = app.getResources().getStringArray(R.array.Photogallery_1586398002_e89b7ccf81_photo_index_files);
        // One child per entry in the photo file array means every photo is bound at once in the
        // default window.
        assertEquals(files.length, grid.getChildCount());
        // 320 px wide: a third of the shorter side gives 3.02 columns, rounded up to 4 of 80 px.
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // The grid carries a GridSpacingDecoration at index 0.
        assertTrue(grid.getItemDecorationAt(0) instanceof GridSpacingDecoration);
        for (int i = 0; i < files.length; i++) {
            ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
            assertEquals(80, thumbnail.getLayoutParams().width);
            // decoded at a quarter of the 480 px photo: the largest halving still covering 80 px
            assertEquals(120, awaitImage(thumbnail).getBitmap().getWidth());
        }
    }

    @Test
    public void tapOpensTheViewerAtThatPhoto()
    {
        // Clicking the third child should open the viewer with index_position 2. The default of -1
        // tells a missing extra apart from position 0.
        grid.getChildAt(2).performClick();
        Intent started = shadowOf(index).getNextStartedActivity();
        assertEquals(Photogallery_1586398002_e89b7ccf81_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("index_position", -1));
    }

    @Test
    public void shareOffersTheAssetThroughFileAssetProvider()
            throws Exception
    {
        // The second thumbnail is expected to be dragon_green.jpg.
        longPressAndPick(grid.getChildAt(1), "Share");
        Intent send = chosen(shadowOf(index).getNextStartedActivity());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI is the provider authority, then PHOTO_DIR, then the asset name, so the asset
        // path is carried in the URI path.
        assertEquals("content://com.calrirex.dragon_wallpaper.provider.FileAssetProvider/" + PHOTO_DIR + "dragon_green.jpg", uri.toString());
        ContentResolver resolver = app.getContentResolver();
        assertEquals("image/jpeg", resolver.getType(uri));
        byte[] bytes = asset(app.getAssets(), "dragon_green.jpg");
        // The streamed bytes must equal the packaged asset, with the JPEG type reported alongside.
        assertArrayEquals(bytes, read(resolver.openInputStream(uri)));
        // The query yields one row whose size equals the asset's byte length.
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("dragon_green.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(bytes.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
        }
    }

    @Test
    public void fileAssetProviderReportsAMissingAsset()
    {
        // Same form as the share URI, but naming an asset that does not exist.
        Uri missing = Uri.parse("content://com.calrirex.dragon_wallpaper.provider.FileAssetProvider/" + PHOTO_DIR + "none.jpg");
        try {
            app.getContentResolver().openAssetFileDescriptor(missing, "r");
            fail();
        }
        catch (FileNotFoundException e) {
            // Opening fails with FileNotFoundException, and the message ends with the requested
            // URI.
            assertEquals("Unable to open file: " + missing, e.getMessage());
        }
        // A query still returns a row with the display name taken from the path. The SIZE column
        // is absent, so its index is -1.
        try (Cursor cursor = app.getContentResolver().query(missing, null, null, null, null)) {
            assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
            assertTrue(cursor.moveToFirst());
            assertEquals("none.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        }
    }

    @Test
    public void setAsWallpaperExportsUniqueFilesAndOffersThemToSetAs()
            throws Exception
    {
        // Granting the permission first lets the export run without a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Dragon Wallpapers");
        // Two exports of the same photo: the first writes wallpaper.jpg, and the second finds that
        // name taken and writes wallpaper1.jpg.
        for (String name : new String[] { "wallpaper.jpg", "wallpaper1.jpg" }) {
            longPressAndPick(grid.getChildAt(3), "Set as wallpaper");
            File exported = new File(dir, name);
            assertArrayEquals(asset(app.getAssets(), "dragon_gold.jpg"), read(new FileInputStream(exported)));
            Intent chooser = shadowOf(index).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent attach = chosen(chooser);
            assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
            // The first export lands in row 1 and the second in row 2. The ACTION_ATTACH_DATA
            // intent must point at that row.
            int row = media.paths.indexOf(exported.getAbsolutePath()) + 1;
            assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + row, attach.getData().toString());
            // One scan broadcast is expected per export, in insert order, so broadcast row - 1
            // names the file just written.
            Intent scan = shadowOf(app).getBroadcastIntents().get(row - 1);
            assertEquals("android.intent.action.MEDIA_SCANNER_SCAN_FILE", scan.getAction());
            assertEquals(exported.getAbsolutePath(), scan.getData().getPath());
        }
        // a file the media store already holds keeps its row
        new File(dir, "wallpaper1.jpg").delete();
        // Deleting wallpaper1.jpg frees that name, so this export writes it again. The store
        // already has the path, so the URI stays at row 2 and no third row appears.
        longPressAndPick(grid.getChildAt(3), "Set as wallpaper");
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/2", chosen(shadowOf(index).getNextStartedActivity()).getData().toString());
        assertEquals(2, media.paths.size());
    }

    @Test
    public void setAsWallpaperAsksForStoragePermission()
    {
        ShadowActivity screen = shadowOf(index);
        // denied: asked with request code 2, nothing set
        longPressAndPick(grid.getChildAt(0), "Set as wallpaper");
        ShadowActivity.PermissionsRequest request = screen.getLastRequestedPermission();
        // Request code 2 marks the storage permission request for Set as wallpaper.
        assertEquals(2, request.requestCode);
        // Clearing started activities first means the null check below sees only what the denied
        // result starts.
        screen.clearNextStartedActivities();
        // -1 is PackageManager.PERMISSION_DENIED. A denial starts no chooser.
        index.onRequestPermissionsResult(2, request.requestedPermissions, new int[] { -1 });
        assertNull(screen.getNextStartedActivity());

        // after a refusal: the rationale, and OK asks again
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        // With the rationale flag set, the long press shows an AlertDialog instead of asking at
        // once. OK then asks again with the same code.
        longPressAndPick(grid.getChildAt(0), "Set as wallpaper");
        android.support.v7.app.AlertDialog rationale = (android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(rationale.isShowing());
        rationale.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(2, screen.getLastRequestedPermission().requestCode);
        screen.clearNextStartedActivities();

        // granted: the "set as" chooser
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // 0 is PackageManager.PERMISSION_GRANTED. The grant leads straight to a chooser wrapping
        // ACTION_ATTACH_DATA.
        index.onRequestPermissionsResult(2, request.requestedPermissions, new int[] { 0 });
        assertEquals(Intent.ACTION_ATTACH_DATA, chosen(screen.getNextStartedActivity()).getAction());
    }

    @Test
    public void withNoAppForSetAsTheSystemSetterOrADirectWriteSetsTheWallpaper()
            throws Exception
    {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // checkActivities(true) makes starting an unresolvable intent fail, so the set-as chooser
        // cannot open. The assertion then expects a system wallpaper bitmap written through
        // WallpaperManager.
        shadowOf(app).checkActivities(true);
        longPressAndPick(grid.getChildAt(0), "Set as wallpaper");
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        Intent changed = new Intent("android.intent.action.WALLPAPER_CHANGED");
        app.sendBroadcast(changed);
        shadowOf(getMainLooper()).idle();
        // The first WALLPAPER_CHANGED broadcast shows "Wallpaper set".
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
        app.sendBroadcast(changed);
        shadowOf(getMainLooper()).idle();
        // A second broadcast adds no toast, so only the first change is reported.
        assertEquals(1, ShadowToast.shownToastCount());

        ComponentName setter = new ComponentName("android", "WallpaperSetter");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // Registering an activity for ACTION_SET_WALLPAPER with the default category gives that
        // intent a target. The next attempt should start it instead of writing the wallpaper
        // directly.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(setter);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(setter, filter);
        shadowOf(index).clearNextStartedActivities();
        longPressAndPick(grid.getChildAt(0), "Set as wallpaper");
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(index).getNextStartedActivity().getAction());
    }

    @Test
    public void wallpaperIsBlockedWhereTheDeviceForbidsIt()
    {
        // Not blocked by default. Turning off setIsSetWallpaperAllowed on the WallpaperManager
        // shadow makes isWallpaperBlocked report true.
        assertFalse(DeviceRestrictions.isWallpaperBlocked());
        shadowOf(WallpaperManager.getInstance(app)).setIsSetWallpaperAllowed(false);
        assertTrue(DeviceRestrictions.isWallpaperBlocked());
    }
}
