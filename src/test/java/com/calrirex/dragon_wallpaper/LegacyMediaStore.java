/*
 * A content provider that keeps inserted rows as a list of file paths. insert stores the DATA
 * value and returns the URI with the row's 1-based id appended. query returns only _ID rows: all
 * of them, or those whose path equals the first selection argument. The type is always image/jpeg,
 * and delete and update change nothing.
 */
package com.calrirex.dragon_wallpaper;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the device's media store as an app targeting SDK 28 sees it: rows are keyed by
 * their file path (_data), which Robolectric's own media provider refuses to take.
 */
public class LegacyMediaStore
        extends ContentProvider
{
    final List<String> paths = new ArrayList<>();

    @Override
    public boolean onCreate()
    {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.MediaColumns._ID });
        for (int i = 0; i < paths.size(); i++) {
            // Only selectionArgs[0] is compared; the selection string itself is ignored. For
            // example, paths [a, b] queried with {b} yield one row, with id 2.
            if (selectionArgs == null || paths.get(i).equals(selectionArgs[0])) {
                cursor.addRow(new Object[] { i + 1 });
            }
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        paths.add(values.getAsString(MediaStore.MediaColumns.DATA));
        // The id is the new list size, which matches the i + 1 that query reports for the same
        // row.
        return ContentUris.withAppendedId(uri, paths.size());
    }

    @Override
    public String getType(Uri uri)
    {
        return "image/jpeg";
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        return 0;
    }
}
