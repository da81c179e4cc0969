/*
 * Shows the bundled asset photos as a grid of square thumbnails and lets the user open one, set it
 * as wallpaper or share it. onCreate registers a wallpaper-change receiver, sizes the columns from
 * the display and builds a PhotoAdapter whose view holders call back into this activity for clicks
 * and context menus. The wallpaper action passes through a storage-permission check, with
 * pendingPosition holding the chosen item across the request. It then either streams the asset to
 * WallpaperManager or copies it to public storage, registers it with MediaStore and offers an
 * ATTACH_DATA chooser. wallpaperPending links a direct set to the receiver's success toast.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Photogallery_1586398002_e89b7ccf81 extends AndromoActivity implements PhotoClickListener {

	
	/**
	 * Static, so all instances of this activity share one lock helper; isFeatureUnlocked queries
	 * it with the key "none".
	 */
	private static AndromoActivity.FeatureLock featureHelper = new AndromoActivity.FeatureLock();
	
	//SHOULD CONTAIN NAMES OF THIS GALLERY'S CLASSES
	@Override
	public final String [] getActivityClassNames() {
		// Class names come from a string array resource rather than being built here.
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	/**
	 * The toolbar is hidden and the screen reports itself as "Photo Index".
	 */
	@Override
	protected final boolean isToolbarVisible() { return false; }
	@Override
	protected final String getScreenName() { return "Photo Index"; }
	@Override
	protected final String getActivityTitle() { 
		return getString(R.string.Photogallery_1586398002_e89b7ccf81_activity_title);
	}
	
	@Override
	protected final boolean isFeatureUnlocked() {
		boolean featureUnlocked = featureHelper.isUnlocked(this, "none");
		return featureUnlocked;
	}
	@Override
	protected final void setContentLayout() { 
		setContentView(R.layout.photo_index_main); 
	}

	PhotoAdapter photoAdapter;
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	/**
	 * Adapter position of the photo picked for wallpaper, kept so it survives the asynchronous
	 * permission request and is read again in onRequestPermissionsResult.
	 */
	private int pendingPosition;
	/**
	 * Request code used by the rationale dialog; set to 2 so it matches the case handled in
	 * onRequestPermissionsResult.
	 */
	int pendingPermissionRequest;
	
	/**
	 * These lifecycle overrides only delegate to the base class.
	 */
	@Override public void onStart() { super.onStart(); }
	@Override public void onResume() { super.onResume(); }
	@Override public void onPause() { super.onPause(); }
	@Override public void onStop() { super.onStop(); }


	@Override
	public final void initAds() {
		super.initAds();
		// Loads a content ad into contentAdLayout after the base ad setup; onCreate loads into the
		// same layout as well.
		AdHelper.loadContentAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
	}

	private Uri prepareImageUri(int position, boolean forWallpaper) {
		
		Uri fileUri = null;
		String filePath = getPhotoPath(position);
		
		if (filePath != "") {
			Uri uri = Uri.parse(filePath);
			if (uri != null) {
				String destImageName = uri.getLastPathSegment();
				// Extension keeps its leading dot, e.g. "dragon.jpg" gives ".jpg".
				String destImageExt = destImageName.substring(destImageName.lastIndexOf("."));
				if (forWallpaper) {
					if (destImageName == null || "".equals(destImageName)) {
						destImageName = "wallpaper";
						destImageExt = ".jpg";
					} else {
						destImageExt = destImageName.substring(destImageName.lastIndexOf("."));
						destImageName = "wallpaper";
					}
				}
				else {
					if (destImageName == null || "".equals(destImageName)) {
						destImageName = "image";
						destImageExt = ".jpg";
					}
				}
				File externalDir;
				// Before Froyo there is no public Pictures lookup, so the same folder is built by
				// hand under the external storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					externalDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Dragon Wallpapers");
				} else {
					externalDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Dragon Wallpapers");
				}
	        	// mkdirs creates any missing parent folders; its result is not checked.
	        	if (externalDir != null && !externalDir.exists()) {
	        		externalDir.mkdirs();
	        	}
				String fileUriStr = externalDir.getAbsolutePath();
				if (fileUriStr != null) {
					//resolve name collisions
					fileUriStr = uniqueFileUri(fileUriStr, destImageName, destImageExt);
				}
				fileUri = fileUriStr != null ? Uri.parse(fileUriStr) : null;
				File copyTarget = fileUri != null ? new File(fileUri.getPath()) : null;
				if (copyTarget != null) {
					try {
						//fileUri is the real file uri
						AssetFileDescriptor afd = getResources().getAssets().openFd(filePath);
					    // The asset descriptor opened above is copied byte for byte; any
					    // IOException lands in the catch, which deletes the partial target while
					    // fileUri is still returned.
					    copyStream(afd, copyTarget);
						// Asks the media scanner to index the new file so gallery apps can find
						// it.
						sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", fileUri));
					} catch (IOException e1) {
						e1.printStackTrace();
						copyTarget.delete();
					}
				}
			}
		}
		return fileUri;
	}
	/**
	 * Looks up the MediaStore image row whose DATA column equals the file's absolute path and
	 * returns its content Uri, e.g. row id 42 gives EXTERNAL_CONTENT_URI with "/42" appended. With
	 * no row but an existing file it inserts a row holding only DATA and returns the inserted Uri;
	 * a missing file gives null. The cursor is closed on both paths.
	 */
	private static Uri findMediaUri(Context context, File imageFile) {
	    String filePath = imageFile.getAbsolutePath();
	    Cursor cursor = context.getContentResolver().query(
	            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
	            new String[] { MediaStore.Images.Media._ID },
	            MediaStore.Images.Media.DATA + "=? ",
	            new String[] { filePath }, null);
	    if (cursor != null && cursor.moveToFirst()) {
	        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
	        cursor.close();
	        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
	    }
	    if (cursor != null) cursor.close();
	    if (imageFile.exists()) {
	        ContentValues values = new ContentValues();
	        values.put(MediaStore.Images.Media.DATA, filePath);
	        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	    } else {
	        return null;
	    }
	}
	private static String uniqueFileUri(String filePath, String fileName, String fileExt) {
		int fi = 0;
		String fullName = fileName + fileExt;
		File testFile = new File(filePath, fullName);
		while (testFile.exists()) {
			fi++;
			fullName = fileName + fi + fileExt;
			testFile = new File(filePath, fullName);
		}
		return "file://" + filePath + File.separator + fullName;
	}
	/**
	 * Copies through an 8 KB buffer until read returns -1. Errors are printed and rethrown so
	 * prepareImageUri can delete the target, and both streams are closed in the finally block.
	 */
	private static void copyStream(AssetFileDescriptor assetFD, File target) throws IOException {
		InputStream bis = null;
		OutputStream bos = null;
		try {
			byte[] buf = new byte[8192];
			bis = new BufferedInputStream(assetFD.createInputStream());
			bos = new BufferedOutputStream(new FileOutputStream(target));
			int i;
			while((i = bis.read(buf)) != -1) {
	            bos.write(buf, 0, i);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (bis != null) bis.close();
				if (bos != null) bos.close();
			} catch (IOException e) {
			    e.printStackTrace();
				throw e;
			}
		}
	}
	
	/**
	 * Maps an adapter position to the asset path under the gallery_0 folder, using the full-size
	 * photo_files array; an empty entry yields "", which callers test for. The adapter shows
	 * thumbnails from a different array, so the same position indexes both and the two arrays must
	 * list photos in the same order.
	 */
	private String getPhotoPath(int position) {
		String photoPath = "";
		String []filenames = getResources().getStringArray(R.array.Photogallery_1586398002_e89b7ccf81_photo_files);
		if (!filenames[position].isEmpty()) 		photoPath = "Photogallery_1586398002_e89b7ccf81/gallery_0/" + filenames[position];
		return photoPath;
	}
	
	/**
	 * Adapter that shows the gallery thumbnails, each in a {@link PhotoViewHolder}.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {

		/**
		 * Width and height in pixels of each square thumbnail, applied as layout params in every
		 * view holder.
		 */
		private int thumbnailSize;
		private final LayoutInflater inflater;
		String [] photoFiles;
		Resources res;
		private ImageLoader imageLoader = null;
		/**
		 * Thumbnails come from this index array, not from the full-size array read by
		 * getPhotoPath.
		 */
		int photoFilesArrayId = R.array.Photogallery_1586398002_e89b7ccf81_photo_index_files;
		private PhotoClickListener clickListener;

		public PhotoAdapter(Context context, int thumbnailSize, PhotoClickListener clickListener) {
			inflater = LayoutInflater.from(context);
			imageLoader = ImageLoader.getInstance(context);
			res = context.getResources();
			photoFiles = res.getStringArray(photoFilesArrayId);
			this.thumbnailSize = thumbnailSize;
			this.clickListener = clickListener;
		}

		@Override
		public final int getItemCount() {
	        // One grid cell per thumbnail entry.
	        return photoFiles.length;
		}

		@Override
	    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
			
			if (photoHolder != null && photoHolder.thumbnail != null) {
				String imageUri = "Photogallery_1586398002_e89b7ccf81/gallery_0/" + photoFiles[position];
    			ImageLoadRequest loadRequest = new ImageLoadRequest(photoHolder.thumbnail, imageUri); 
    			// The view is tagged with the Uri it expects before loading; a drawable returned
    			// at once is shown and the tag cleared, while a null result leaves the tag and the
    			// view's current image in place.
    			photoHolder.thumbnail.setTag(imageUri);
    			BitmapDrawable bitmapDrawable = imageLoader.loadDrawable(imageUri, loadRequest);
    			if (bitmapDrawable != null) {
					photoHolder.thumbnail.setImageDrawable(bitmapDrawable);
					photoHolder.thumbnail.setTag(null);
				}
			}
	    }
	    @Override
	    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
	    	// Inflated against the parent for layout params but not attached, since RecyclerView
	    	// attaches the view itself.
	    	View view = LayoutInflater.from(viewGroup.getContext())
	                .inflate(R.layout.index_grid_entry, viewGroup, false);
	        return new PhotoViewHolder(view, thumbnailSize, clickListener);
		}

	    /**
		 * ViewHolder with event callbacks.
		 *
		 */
		public final static class PhotoViewHolder extends RecyclerView.ViewHolder implements 
				View.OnClickListener, View.OnCreateContextMenuListener {

			ImageView thumbnail = null;
			private PhotoClickListener listener;

			public PhotoViewHolder(View view, int thumbnailSize, PhotoClickListener listener) {
				super(view);
				this.listener = listener;
				view.setOnClickListener(this);
				// The context menu listener is only attached when at least one menu action is
				// enabled by the static flags.
				if (canSetWallpaper|| canShare) {
					view.setOnCreateContextMenuListener(this);
				}
				thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							thumbnailSize, thumbnailSize);
					thumbnail.setLayoutParams(layoutParams);
				}
			}

			@Override
			public final void onClick(View view) {
				if (listener != null) {
					int position = getAdapterPosition();
					listener.onPhotoClick(position);
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View view,
					ContextMenu.ContextMenuInfo menuInfo) {
				// Each menu item carries the adapter position as its item id and the action as its
				// group id, 1 for wallpaper and 3 for share; onContextItemSelected decodes both.
				int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (canSetWallpaper) menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				if (canShare) 			menu.add(3, position, 0, R.string.photo_context_menu_share );
			}
		}

	}
	
	/**
	 * Read once when the class loads; canShare is always true.
	 */
	private static boolean canSetWallpaper = !DeviceRestrictions.isWallpaperBlocked();
	private static boolean canShare = true;
	
	/**
	 * Filled from StartIndexStore in onCreate while still -1.
	 */
	int startIndex = -1;
	private int pendingIndex = -1;
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
	    int menuItemIndex = item.getItemId();
	    if (menuItemIndex == -1) {
	    	return super.onContextItemSelected(item);
	    }
	    Intent intent;
	    switch (item.getGroupId()) {
	    case 1:
	    	if (canSetWallpaper) {
	    		pendingPermissionRequest = 2;
	    		pendingPosition = menuItemIndex;
	    		if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE ) != PackageManager.PERMISSION_GRANTED) {
	    				if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
	    	    			//show rationale dialog, and then a system dialog for runtime permission
	    					String textMessage = getString(R.string.file_save_permission_request);
	    					// One listener serves both buttons; only BUTTON_POSITIVE requests
	    					// permission, so Cancel just dismisses the dialog.
	    					DialogInterface.OnClickListener okClickListener = new DialogInterface.OnClickListener() {
	    	    				@Override
	    	    				public final void onClick(DialogInterface dialog, int which) {
	    	    					if (which == DialogInterface.BUTTON_POSITIVE) {
	    	    						ActivityCompat.requestPermissions(Photogallery_1586398002_e89b7ccf81.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingPermissionRequest);
	    	    					}
	    	    				}
	    	    			}; 
	    	    			DialogInterface.OnClickListener cancelClickListener = okClickListener;
	    	    		    new android.support.v7.app.AlertDialog.Builder(this)
	    	    					.setMessage(textMessage)
	    	    					.setPositiveButton(android.R.string.ok, okClickListener)
	    	    					.setNegativeButton(android.R.string.cancel, cancelClickListener)
	    	    			.create()
	    	    			.show();
	    				} else {
	    	    			//open system dialog for permission
	    	    			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
	    				}
	    		} else {
					setAsWallpaper(pendingPosition);
	    		}
	    	}
	    	break;
	    case 2:
	    	break;
	    case 3:
	    	if (canShare) {
	    		intent = getShareIntent(menuItemIndex);
	    		if (intent != null) startActivity(intent);
	    	}
	    	break;
	    default:
	    	return super.onContextItemSelected(item);
	    }
	    return true;
	}

	private IntentFilter mIntentFilter;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
	private int columnWidth = 0;
	private int columnCount = 0;
	/**
	 * 1 selects the grid; 0 or any other value falls back to a vertical list.
	 */
	private int layoutType = 1;
	/**
	 * Set just before a direct wallpaper set so the receiver knows the change came from this
	 * screen.
	 */
	private boolean wallpaperPending = false;

	/**
	 * Shows the success toast only while wallpaperPending is set, then clears it so later
	 * wallpaper changes from elsewhere do not toast.
	 */
	final class WallpaperChangeReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
	
	@Override public void onBackPressed() { super.onBackPressed(); }
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mIntentFilter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
		// Registered here and unregistered in onDestroy; the two calls must stay paired.
		registerReceiver(wallpaperReceiver, mIntentFilter);
		if (startIndex == -1) {
			startIndex = StartIndexStore.getStartIndex(this);
		}
		initLayout();
		
		recyclerView = (RecyclerView) findViewById(R.id.recycler);
		if (recyclerView != null) {
			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
					// Example on a 1000x1600 display: columnWidth = min(333, 533) = 333,
					// columnCount = 1000 / 333 = 3, and since 3 < 3.003 the count rises to 4, so
					// columnWidth becomes 1000 / 4 = 250. On 1080x1920, 360 px gives exactly 3
					// columns and nothing changes.
					columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			columnCount = display.getWidth() / columnWidth;
			// round up column count if columns would not fit on screen
			if (columnCount < display.getWidth() / (double) columnWidth) { columnCount++; }
			// Recomputed so that columnCount columns span the screen width, apart from integer
			// rounding.
			columnWidth = display.getWidth() / columnCount;
	
			recyclerView.setHasFixedSize(true);
			
			switch (layoutType) {
			case 0:
				layoutManager = new LinearLayoutManager(this);
				break;
			case 1: {
			    layoutManager = new GridLayoutManager(this, columnCount);
			    break;
			}
			default: {
				layoutManager = new LinearLayoutManager(this);
				break;
			}
			}
			recyclerView.setLayoutManager(layoutManager);
	
			// The activity is both the click listener and the source of the thumbnail size.
			photoAdapter = new PhotoAdapter(this, columnWidth, this);
			// Spacing decoration is added only in grid mode.
			if (layoutType == 1) recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
			recyclerView.setAdapter(photoAdapter);
		}
		AdHelper.loadContentAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
	}
	
	@Override
	public final void onPhotoClick(int position) {
		try {
			Intent intent;
			// The content activity is resolved by name; if the class is absent the exception is
			// swallowed and the click does nothing. The position travels as "index_position", and
			// CLEAR_TOP clears activities stacked above an existing instance of the target in the
			// task.
			Class<?> c = Class.forName("com.calrirex.dragon_wallpaper.Photogallery_1586398002_e89b7ccf81_Content");
			if (c != null) {
				intent = new Intent(this, c);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("index_position", position);
				ActivityLauncher.start(this, intent);
			}
		} catch (ClassNotFoundException e) {
		}
	}

	/**
	 * On Gingerbread and later, or when WallpaperCompat requires a chooser, the work goes to
	 * attachAsWallpaper. Otherwise the asset is streamed straight into WallpaperManager;
	 * wallpaperPending is set first so the WALLPAPER_CHANGED broadcast triggers the success toast,
	 * and an IOException resets it and shows a failure toast. The inner finally closes the asset
	 * stream even when setStream throws.
	 */
	private void setAsWallpaper(final int position) {
		if (canSetWallpaper) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperCompat.requiresChooser()) {
				attachAsWallpaper(position);
			} else {
				String photoPath = getPhotoPath(position);
	
				if ( photoPath != "") {
					try {
						wallpaperPending = true;
						InputStream is = getResources().getAssets().open(photoPath);
						WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
						try {
							wallpaperManager.setStream(is);
						} finally {
							is.close();
						}
					} catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}
    /**
     * Copies the asset to public storage, resolves its MediaStore content Uri and offers a "Set
     * as" chooser for ACTION_ATTACH_DATA. If no activity handles the chooser, an external setter
     * is opened when available, otherwise the asset is streamed directly as in setAsWallpaper.
     * canSetWallpaper is true here, so the copy is named "wallpaper".
     */
    private void attachAsWallpaper(final int position) {
    	if (canSetWallpaper) {
			String photoPath = getPhotoPath(position);

			if (photoPath != "") {
				Uri imageUri = prepareImageUri(position, canSetWallpaper);
				Uri mediaUri = findMediaUri(this, new File(imageUri.getPath()));
				if (mediaUri != null) {
					Intent attach = new Intent(Intent.ACTION_ATTACH_DATA);
					attach.setDataAndType(mediaUri, "image/*");
					attach.putExtra("mimeType", "image/*");
					// Lets the receiving app read and write the MediaStore entry without holding
					// storage permission itself.
					attach.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					Intent chooser = Intent.createChooser(attach, getString(R.string.set_as_chooser_title));
					chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try {
						startActivity(chooser);
					} catch (ActivityNotFoundException e) {
						if (WallpaperCompat.hasExternalSetter()) {
							WallpaperCompat.openExternalSetter(this);
						} else {
							// no app handles the chooser, set the wallpaper directly
							try {
								if (photoPath != "") {
									try {
										wallpaperPending = true;
										InputStream is = getResources().getAssets().open(photoPath);
										try {
											WallpaperManager.getInstance(this).setStream(is);
										} finally {
											is.close();
										}
									} catch (IOException e2) {
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							} catch (NullPointerException e2) {
							}
						}
					}
				}
			}
    	}
	}
	
	/**
	 * Builds an ACTION_SEND chooser whose EXTRA_STREAM points at the app's FileAssetProvider
	 * authority followed by the asset path, e.g.
	 * ".../FileAssetProvider/Photogallery_1586398002_e89b7ccf81/gallery_0/x.jpg". The MIME type is
	 * always image/jpeg. Returns null when sharing is off or the position has no path; the caller
	 * checks for that.
	 */
	private Intent getShareIntent(int position) {
		Intent result = null;
		
		if (canShare) {
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("image/jpeg");
			String photoPath = getPhotoPath(position);
			if (photoPath != "") {
				Uri fileUri = Uri.parse("content://com.calrirex.dragon_wallpaper.provider.FileAssetProvider/" + photoPath);
				share.putExtra(Intent.EXTRA_STREAM, fileUri);
    			result = Intent.createChooser(share, getString(R.string.share_using));
			}
		}
		return result;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the registration in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	    switch (requestCode) {
	        case 2: {
	            // If request is cancelled, the result arrays are empty.
	            if (grantResults.length > 0
	                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setAsWallpaper(pendingPosition);
	            }
	            return;
	        }

	    default:
	    	super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	    }
	}
}
