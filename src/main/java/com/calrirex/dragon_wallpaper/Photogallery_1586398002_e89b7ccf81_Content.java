/*
 * Pages through a fixed set of gallery images that are bundled as assets and listed in
 * string-array resources, showing each image in a PhotoViewerFragment with captions that can be
 * toggled. From the options menu or the context menu, the current image can be shared or set as
 * wallpaper. Sharing copies the asset into app-private storage and sends it as a content Uri.
 * Setting the wallpaper first checks for storage permission, then either exports the image to the
 * public Pictures folder and offers a "set as" chooser, or streams the asset straight into
 * WallpaperManager. The caption state lives in captionsVisible, is pushed to live fragments
 * through the adapter's weak references and is saved across recreation. wallpaperSetPending is
 * raised before a direct wallpaper write so that the WALLPAPER_CHANGED receiver shows one success
 * toast.
 */
package com.calrirex.dragon_wallpaper;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images.Media;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Photogallery_1586398002_e89b7ccf81_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
    /**
     * Shared by every instance of this activity; isFeatureUnlocked queries it with the key "none".
     */
    private static AndromoActivity.FeatureLock helper = new AndromoActivity.FeatureLock();
    /**
     * Built in onCreate; updateFragment and the menu handlers read it, so they depend on onCreate
     * having run.
     */
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    /**
     * Set to 2 in checkPermissionAndSet before any request and read later by the rationale
     * dialog's listener; onRequestPermissionsResult handles only code 2.
     */
    private int permissionRequestCode;
    int selectedIndex = -1;
    /**
     * When true, onCreate opens on the page named by the "index_position" intent extra.
     */
    private boolean restoreIndex = true;
    /**
     * Fixed when the activity is constructed; when false, both wallpaper menu entries are left out
     * and both setter methods return early.
     */
    private boolean canSetWallpaper = !DeviceRestrictions.isWallpaperBlocked();
    private boolean canShare = true;
    private boolean captionsEnabled = true;
    /**
     * Registered for WALLPAPER_CHANGED in onCreate and unregistered in onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * True only between a direct setStream call and the next WALLPAPER_CHANGED broadcast, so a
     * wallpaper change made elsewhere shows no toast.
     */
    private boolean wallpaperSetPending = false;
    /**
     * Starts from captionsEnabled and may be overwritten from saved state in onCreate and in
     * onRestoreInstanceState.
     */
    private boolean captionsVisible = captionsEnabled;
    /**
     * Passed to every fragment that getItem creates.
     */
    private ImageLoader imageLoader;

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a drag the page at position and the page to its right can both be on screen, so
        // both get the current caption state; updateFragment ignores position + 1 past the last
        // page.
        this.updateFragment(position, this.captionsVisible, false);
        this.updateFragment(position + 1, this.captionsVisible, false);
    }

    @Override
    protected final boolean hasCaptionSupport() {
        return true;
    }

    @Override
    public void onPageSelected(int position) {
        this.pager.pageState = null;
        // Only the selected page is updated here, without animation; onPageScrolled covers its
        // neighbour during the drag.
        this.updateFragment(position, this.captionsVisible, false);
    }

    /**
     * Copies the asset into the public Pictures folder and asks the media scanner to index it.
     */
    private Uri exportToPictures(int index, boolean createUniqueFileName) {
        String assetPath = this.getAssetPath(index);
        File out = null;
        Uri outUri = null;
        if(assetPath != "") {
            Uri uri = Uri.parse(assetPath);
            if(uri != null) {
                String name = uri.getLastPathSegment();
                // The extension keeps its dot, e.g. "red.jpg" gives ".jpg".
                String ext = name.substring(name.lastIndexOf("."));
                // With the flag set, the asset's base name is replaced by "wallpaper" and its
                // extension is kept, so repeated exports become wallpaper.jpg, wallpaper1.jpg and
                // so on through uniqueFilePath.
                if(createUniqueFileName) {
                    if(name != null && !"".equals(name)) {
                        ext = name.substring(name.lastIndexOf("."));
                        name = "wallpaper";
                    } else {
                        name = "wallpaper";
                        ext = ".jpg";
                    }
                } else if(name == null || "".equals(name)) {
                    name = "image";
                    ext = ".jpg";
                }

                File picturesDir;
                // From API 8 the public Pictures directory comes from Environment; before that, a
                // Pictures folder under the external storage root is built by hand. Both paths end
                // in a "Dragon Wallpapers" subfolder.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    picturesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Dragon Wallpapers");
                } else {
                    picturesDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Dragon Wallpapers");
                }

                String fileName = null;
                // The folder is created on first use; after that both branches pick a free file
                // name inside it.
                if(!picturesDir.exists()) {
                    picturesDir.mkdirs();
                    if(picturesDir != null) {
                        fileName = picturesDir.getAbsolutePath();
                        if(fileName != null) {
                            fileName = uniqueFilePath(fileName, name, ext);
                        }
                    }
                } else {
                    String folderPath = picturesDir.getAbsolutePath();
                    if(folderPath != null) {
                        fileName = uniqueFilePath(folderPath, name, ext);
                    }
                }

                if(fileName != null) {
                    outUri = Uri.parse(fileName);
                    if(outUri != null) {
                        out = new File(outUri.getPath());
                    }
                }

                if(out != null) {
                    try {
                        // An IOException from opening or copying lands in the catch, which deletes
                        // the output so no partial image stays on disk.
                        AssetFileDescriptor afd = this.getResources().getAssets().openFd(assetPath);
                        copyAssetToFile(afd, out);
                        // Asks the media scanner to index the new file so gallery apps and the
                        // MediaStore lookup in findOrInsertMediaUri can find it.
                        this.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", outUri));
                    } catch (IOException ioException) {
                        ioException.printStackTrace();
                        out.delete();
                    }
                }
            }
        }

        return outUri;
    }

    private static Uri findOrInsertMediaUri(Context context, File file) {
        String filename = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(Media.EXTERNAL_CONTENT_URI, new String[]{Media._ID}, Media.DATA + "=? ", new String[]{filename}, null);
        if(cursor != null && cursor.moveToFirst()) {
            // The cursor is closed on both the found and not-found paths before returning.
            int imageId = cursor.getInt(cursor.getColumnIndex(Media._ID));
            cursor.close();
            return Uri.withAppendedPath(Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
        }
        if(cursor != null) {
            cursor.close();
        }
        if(file.exists()) {
            ContentValues values = new ContentValues();
            values.put(Media.DATA, filename);
            return context.getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
        } else {
            return null;
        }
    }

    /**
     * Appends a counter to the name until no file with that name exists in the folder.
     */
    private static String uniqueFilePath(String prefixPart, String namePart, String extensionPart) {
        String fileName = namePart + extensionPart;
        File file = new File(prefixPart, fileName);
        int index = 0;

        while(file.exists()) {
            ++index;
            fileName = namePart + index + extensionPart;
            file = new File(prefixPart, fileName);
        }

        return "file://" + prefixPart + File.separator + fileName;
    }

    /**
     * instantiateItem hands back the fragment the adapter already holds for the position, or
     * creates one through getItem and records it in fragmentRefs. The bounds check keeps
     * neighbours at -1 or at the page count away from the adapter.
     */
    private void updateFragment(int fragmentIndex, boolean showCaptions, boolean animate) {
        if(fragmentIndex >= 0 && fragmentIndex < this.pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment)this.pagerAdapter.instantiateItem(this.pager, fragmentIndex);
            if(fragment != null) {
                fragment.setCaptionsVisible(showCaptions, animate);
            }
        }

    }

    /**
     * Streams the asset in 8 KB chunks until read returns -1. Both streams are closed in finally,
     * and an IOException from copying or closing is printed and rethrown to exportToPictures.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File outFile) throws IOException {
        BufferedInputStream bufferedInputStream = null;
        BufferedOutputStream bufferedOutputStream = null;

        try {
            byte[] buffer = new byte[8192];
            bufferedInputStream = new BufferedInputStream(afd.createInputStream());
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(outFile));

            int len;
            while((len = bufferedInputStream.read(buffer)) != -1) {
                bufferedOutputStream.write(buffer, 0, len);
            }
        } catch (IOException copyException) {
            copyException.printStackTrace();
            throw copyException;
        } finally {
            try {
                if(bufferedInputStream != null) {
                    bufferedInputStream.close();
                }

                if(bufferedOutputStream != null) {
                    bufferedOutputStream.close();
                }
            } catch (IOException closeException) {
                closeException.printStackTrace();
                throw closeException;
            }

        }

    }

    /**
     * OK and Cancel share one listener, which tells them apart by its which argument.
     */
    private void showOkCancelDialog(String prompt, DialogInterface.OnClickListener onClickListener) {
        (new android.support.v7.app.AlertDialog.Builder(this)).setMessage(prompt).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).create().show();
    }

    /**
     * Returns null when sharing is off, when the index has no asset, or when the copy fails.
     * Otherwise it returns an ACTION_SEND intent whose EXTRA_STREAM is a content Uri for a fresh
     * copy in the app's files directory.
     */
    private Intent createShareIntent(int index) {
        if(!this.canShare) {
            return null;
        } else {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            String assetPath = this.getAssetPath(index);
            if(assetPath != "") {
                String extension = assetPath.substring(assetPath.lastIndexOf("."));
                // The copy is named by the current time in milliseconds plus the asset's
                // extension, so each share writes a new file.
                String fileName = System.currentTimeMillis() + extension;
                File f = new File(this.getFilesDir(), fileName);
                InputStream is = null;
                FileOutputStream fos = null;

                try {
                    is = this.getAssets().open(assetPath);
                    byte[] buffer = new byte[1024];
                    fos = new FileOutputStream(f);

                    int read;
                    // The loop ends when read returns 0 or -1.
                    while((read = is.read(buffer, 0, 1024)) > 0) {
                        fos.write(buffer, 0, read);
                    }

                    fos.close();
                    is.close();
                    // Uses the authority "<package>.provider" so that receivers get a content Uri
                    // instead of a path into private storage.
                    Uri uri = FileProviderWrapper.getUriForFile(this.getApplicationContext(), this.getPackageName() + ".provider", f);
                    // Grants the receiving app read access to the shared content Uri.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    return intent;
                } catch (Exception exception) {
                    try {
                        if(fos != null) {
                            fos.close();
                        }
                        if(is != null) {
                            is.close();
                        }
                    } catch (IOException closeException) {
                    }
                    return null;
                }
            } else {
                return null;
            }
        }
    }

    /**
     * Wraps the send intent in a chooser titled with share_using; a null intent passes through as
     * null, and callers then skip startActivity.
     */
    private Intent createShareChooser(int index) {
        if(!this.canShare) {
            return null;
        } else {
            Intent intent = this.createShareIntent(index);
            return intent != null?Intent.createChooser(intent, this.getString(R.string.share_using)):null;
        }
    }

    /**
     * Maps a page index to an asset path, e.g. index 0 with entry "a.jpg" gives
     * Photogallery_1586398002_e89b7ccf81/gallery_0/a.jpg. An out-of-range index or an empty entry
     * gives "". The array is re-read from resources on every call.
     */
    private String getAssetPath(int index) {
        Resources resources = this.getResources();
        String[] files = resources.getStringArray(R.array.Photogallery_1586398002_e89b7ccf81_photo_files);
        if(index >= 0 && index < files.length && !files[index].isEmpty()) {
            return "Photogallery_1586398002_e89b7ccf81/gallery_0/" + files[index];
        } else {
            return "";
        }
    }

    private void setWallpaperFromAsset(int index) {
        if(this.canSetWallpaper) {
            // On API 9 and later, or when WallpaperCompat requires a chooser, this hands off to
            // the chooser path; only older devices without that requirement write the asset
            // through WallpaperManager directly.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperCompat.requiresChooser()) {
                this.setImageAsWallpaper(index);
            } else {
                String assetPath = this.getAssetPath(index);
                if(assetPath != "") {
                    try {
                        // Raised before setStream so that the WALLPAPER_CHANGED broadcast after a
                        // successful set finds it and shows the success toast; on IOException it
                        // is cleared and a failure toast is shown instead.
                        this.wallpaperSetPending = true;
                        InputStream inputStream = this.getResources().getAssets().open(assetPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(inputStream);
                        } finally {
                            inputStream.close();
                        }
                    } catch (IOException ioException) {
                        this.wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }

                }
            }
        }
    }

    private void setImageAsWallpaper(int index) {
        if(this.canSetWallpaper) {
            // Exports the asset to Pictures, resolves a MediaStore Uri for the exported file and
            // offers an ACTION_ATTACH_DATA ("set as") chooser with read and write grants; if no
            // media Uri is found, nothing happens.
            String assetPath = this.getAssetPath(index);
            if(assetPath != "") {
                Uri fileUri = this.exportToPictures(index, this.canSetWallpaper);
                Uri mediaUri = findOrInsertMediaUri(this, new File(fileUri.getPath()));
                if(mediaUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // Grants the target app read and write access to the media Uri.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooserIntent = Intent.createChooser(intent, this.getString(R.string.set_as_chooser_title));
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        this.startActivity(chooserIntent);
                    } catch (ActivityNotFoundException notFoundException) {
                        // Runs only when no activity can take the chooser: it opens
                        // WallpaperCompat's external setter if one exists, otherwise it takes the
                        // same direct setStream path as setWallpaperFromAsset, with the pending
                        // flag and the toasts.
                        if(!WallpaperCompat.hasExternalSetter()) {
                            try {
                                if(assetPath != "") {
                                    try {
                                        this.wallpaperSetPending = true;
                                        InputStream inputStream = this.getResources().getAssets().open(assetPath);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(inputStream);
                                        } finally {
                                            inputStream.close();
                                        }
                                    } catch (IOException ioException) {
                                        this.wallpaperSetPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }

                                }
                            } catch (NullPointerException nullPointerException) {
                            }
                        } else {
                            WallpaperCompat.openExternalSetter(this);
                        }
                    }

                }
            }
        }
    }

    private void checkPermissionAndSet() {
        // When WRITE_EXTERNAL_STORAGE is already granted, the wallpaper is set at once for the
        // current page. Otherwise permission is requested, after a rationale dialog when the
        // system says one is due, and onRequestPermissionsResult finishes the job on a grant. Both
        // request paths use code 2.
        this.permissionRequestCode = 2;
        int hasWriteStoragePermission = android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if(hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
            if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                this.showOkCancelDialog(this.getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        switch(which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                // Only the OK button requests permission; Cancel matches no case,
                                // so dismissing the dialog does nothing.
                                ActivityCompat.requestPermissions(Photogallery_1586398002_e89b7ccf81_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                            default:
                        }
                    }
                });
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
            int currentItem = this.pager.getCurrentItem();
            this.setWallpaperFromAsset(currentItem);
        }
    }

    @Override
    public final String[] getActivityClassNames() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getScreenName() {
        return "Photo";
    }

    @Override
    protected final String getActivityTitle() {
        return this.getString(R.string.Photogallery_1586398002_e89b7ccf81_activity_title);
    }

    @Override
    protected final boolean isFeatureUnlocked() {
        return helper.isUnlocked(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        this.setContentView(R.layout.photo_main);
    }

    @Override
    protected final int getDetailStyle() {
        // Swaps each unpinned detail style for its pinned counterpart; any other style is returned
        // unchanged.
        int returned = super.getDetailStyle();
        if(returned == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            returned = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if(returned == R.style.DetailOverrides_UnpinnedNoImage) {
            returned = R.style.DetailOverrides_PinnedNoImage;
        }

        return returned;
    }

    @Override
    public final void initAds() {
        super.initAds();
        // Loads the content ad into contentAdLayout, the same call onCreate makes.
        AdHelper.loadContentAd(this, (LinearLayout)this.findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int currentItem = this.pager.getCurrentItem();
        if(currentItem != -1) {
            // Group ids match those added in onCreateContextMenu: 1 is wallpaper and 3 is share.
            // Group 2 is consumed without any action, and any other group goes to super.
            switch(item.getGroupId()) {
                case 1:
                    if(this.canSetWallpaper) {
                        this.checkPermissionAndSet();
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if(this.canShare) {
                        Intent shareChooser = this.createShareChooser(currentItem);
                        if(shareChooser != null) {
                            this.startActivity(shareChooser);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }

            return true;
        } else {
            return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if(this.canSetWallpaper) {
            // All items use item id 0, so onContextItemSelected tells them apart by group id
            // alone.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        if(this.canShare) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.captions:
                // The current page animates its caption change; other live fragments switch
                // without animation.
                this.captionsVisible = !this.captionsVisible;
                int currentItem = this.pager.getCurrentItem();
                this.updateFragment(currentItem, this.captionsVisible, true);

                for(int i = 0; i < this.pagerAdapter.getCount(); ++i) {
                    if(i != currentItem) {
                        // Only fragments still reachable through fragmentRefs are updated; pages
                        // created later pick up captionsVisible in getItem.
                        WeakReference<Fragment> ref = this.pagerAdapter.fragmentRefs.get(i);
                        PhotoViewerFragment f = (PhotoViewerFragment)(ref != null?ref.get():null);
                        if(f != null) {
                            f.setCaptionsVisible(this.captionsVisible, false);
                        }
                    }
                }

                return true;
            case R.id.share:
                Intent chooser = this.createShareChooser(this.pager.getCurrentItem());
                if(chooser != null) {
                    this.startActivity(chooser);
                }
                return true;
            case R.id.set_as_wallpaper:
                this.checkPermissionAndSet();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initLayout();
        // On recreation the saved "CaptionState" value overrides captionsEnabled; a missing key
        // defaults to true.
        this.captionsVisible = savedInstanceState == null?this.captionsEnabled:savedInstanceState.getBoolean("CaptionState", true);
        this.imageLoader = ImageLoader.getInstance(this);
        IntentFilter filter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
        // The receiver stays registered for the activity's whole life, until onDestroy.
        this.registerReceiver(this.wallpaperReceiver, filter);
        this.pagerAdapter = new PhotoPagerAdapter(this.getSupportFragmentManager());
        this.pager = (PhotoViewPager)this.findViewById(R.id.pager);
        // The page margin is 16dp converted to pixels for this screen's density.
        int pageMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, this.getResources().getDisplayMetrics());
        this.pager.setPageMargin(pageMargin);
        this.pager.setAdapter(this.pagerAdapter);
        this.pager.setOnPageChangeListener(this);
        if(this.restoreIndex) {
            Bundle bundle = this.getIntent().getExtras();
            int page = -1;
            if(bundle != null) {
                page = bundle.getInt("index_position", -1);
            }

            // A valid "index_position" extra opens that page without a scroll animation; -1 or no
            // extras leaves the pager on its first page.
            if(page != -1) {
                this.pager.setCurrentItem(page, false);
            }
        }

        AdHelper.loadContentAd(this, (LinearLayout)this.findViewById(R.id.contentAdLayout));
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if(savedInstanceState != null) {
            // Reads the same "CaptionState" key that onCreate reads and onSaveInstanceState
            // writes, again defaulting to true.
            this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(outState != null) {
            // Stored under "CaptionState", the key read back in onCreate and
            // onRestoreInstanceState.
            outState.putBoolean("CaptionState", this.captionsVisible);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if(menu != null) {
            // Disabled features have their items removed from the inflated menu rather than
            // hidden.
            if(!this.captionsEnabled) {
                menu.removeItem(R.id.captions);
            }

            if(!this.canSetWallpaper) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if(this.canShare) {
            // Share is added in code rather than from the menu resource, with id R.id.share, which
            // onOptionsItemSelected handles.
            MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if(item != null) {
                // Shows the item in the action bar at all times.
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                item.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int permissionRequested, String[] permissions, int[] grantResults) {
        switch(permissionRequested) {
            // Code 2 is the one checkPermissionAndSet uses; a grant sets the current page as
            // wallpaper, and a denial does nothing. Other codes go to super.
            case 2:
                // After a denial nothing happens.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    int currentItem = this.pager.getCurrentItem();
                    this.setWallpaperFromAsset(currentItem);
                }
                break;
            default:
                super.onRequestPermissionsResult(permissionRequested, permissions, grantResults);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Serves one PhotoViewerFragment per entry in the photo file array and remembers each
     * instantiated fragment by position through a WeakReference, so the activity can reach live
     * pages without keeping destroyed ones alive.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Keyed by page position. Entries are cleared but never removed, so get() on a looked-up
         * reference may return null.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            WeakReference<Fragment> ref = this.fragmentRefs.get(position);
            if(ref != null) {
                ref.clear();
            }

        }

        @Override
        public final int getCount() {
            // The count is the length of the file array, re-read on each call; getItem indexes the
            // titles and captions arrays with the same position, so they must be at least this
            // long.
            return getResources().getStringArray(R.array.Photogallery_1586398002_e89b7ccf81_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            Resources resources = getResources();
            if(resources != null) {
                String[] files = resources.getStringArray(R.array.Photogallery_1586398002_e89b7ccf81_photo_files);
                String[] titles = resources.getStringArray(R.array.Photogallery_1586398002_e89b7ccf81_photo_titles);
                String[] captions = resources.getStringArray(R.array.Photogallery_1586398002_e89b7ccf81_photo_captions);
                if(files != null && titles != null && captions != null) {
                    // New fragments take the current captionsVisible and the shared imageLoader,
                    // so a page built after a toggle starts in the toggled state.
                    return PhotoViewerFragment.newInstance("Photogallery_1586398002_e89b7ccf81/gallery_0/" + files[position], titles[position], captions[position], captionsVisible, imageLoader);
                }
            }

            return null;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // super returns the fragment it already holds for this position, or builds one through
            // getItem; in both cases the map entry for the position is replaced.
            Object obj = super.instantiateItem(container, position);
            if(obj != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment)obj;
                WeakReference<Fragment> ref = this.fragmentRefs.get(position);
                if(ref != null) {
                    ref.clear();
                }

                this.fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }

            return obj;
        }
    }

    /**
     * Shows the success toast for WALLPAPER_CHANGED only when this activity started a direct set,
     * then clears the flag so later changes stay silent.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        private WallpaperSetReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if(wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }

        }
    }
}
