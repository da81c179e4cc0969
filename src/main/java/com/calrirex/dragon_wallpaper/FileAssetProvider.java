/*
 * A read-only content provider that serves the app's assets and reports each one as a JPEG image.
 * onCreate caches the AssetManager used by the open methods and by query. Each Uri path, minus its
 * leading slash, is taken as the asset name. openAssetFile and openTypedAssetFile return
 * AssetManager.openFd descriptors and turn any IOException into FileNotFoundException. query
 * builds a one-row cursor with name, MIME type and, when it can be read, size; insert, update,
 * delete and openFile change nothing and return 0 or null.
 */
package com.calrirex.dragon_wallpaper;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * An Asset file provider that provides asset files with MIME type jpeg.
 */
public class FileAssetProvider
        extends ContentProvider
{
    private AssetManager assetManager;

    //=====================================================
    // helper methods

    /**
     * Generates the message string that appears in exceptions thrown when a file fails to open.
     *
     * @param uri               the file's Uri
     * @return                  the message string
     */
    private static String getOpenErrorMessage(Uri uri)
    {
        Context context = AndromoApplication.getAppContext();
        return context.getString(R.string.unable_to_open_file, uri);
    }


    //=====================================================
    // implemented methods

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        return 0;
    }

    @Override
    public String getType(Uri uri)
    {
        // must be an image type
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        return null;
    }

    @Override
    public boolean onCreate()
    {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode)
            throws FileNotFoundException
    {
        String assetFile = uri.getPath().substring(1);
        if (assetFile == null) throw new FileNotFoundException(getOpenErrorMessage(uri));
        try {
            // openFd works only on assets stored uncompressed, so a compressed or missing asset
            // throws IOException and ends in the catch.
            return assetManager.openFd(assetFile);
        }
        catch (IOException e) {
            throw new FileNotFoundException(getOpenErrorMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode)
    {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts)
            throws FileNotFoundException
    {
        // Ignores the MIME filter and options, and opens the same asset as openAssetFile.
        String assetFile = uri.getPath().substring(1);
        if (assetFile == null) throw new FileNotFoundException(getOpenErrorMessage(uri));
        try {
            return assetManager.openFd(assetFile);
        }
        catch (IOException e) {
            throw new FileNotFoundException(getOpenErrorMessage(uri));
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        // Stays 0 when the asset is missing or cannot be opened.
        long fileSize = 0;
        // a cheap way to test if a file exists
        String assetFile = uri.getPath().substring(1);
        if (assetFile != null) {
            AssetFileDescriptor fd = null;
            try {
                fd = assetManager.openFd(assetFile);
                if (fd != null) fileSize = fd.getLength();
            }
            catch (IOException e) {
                // leave fileSize as 0
            }
            finally {
                // The descriptor is closed here because only its length was needed.
                if (fd != null) {
                    try {
                        fd.close();
                    }
                    catch (IOException e) {
                        // next to impossible is case where we should care
                    }
                }
            }
        }
        String[] cols;
        // Without a known size the SIZE column is left out entirely rather than filled with 0.
        if (fileSize == 0) {
            cols = new String[] { OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
        }
        else {
            cols = new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
        }
        MatrixCursor cursor = new MatrixCursor(cols);
        // The last path segment serves as both display name and DATA value; e.g. a 52000 byte
        // asset a.jpg gives the row a.jpg, 52000, image/jpeg, a.jpg.
        cursor.addRow((fileSize == 0) ? new Object[] {uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()} : new Object[] {uri.getLastPathSegment(), fileSize, "image/jpeg", uri.getLastPathSegment()});
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        return 0;
    }
}
