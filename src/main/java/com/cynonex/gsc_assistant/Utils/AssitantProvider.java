package com.cynonex.gsc_assistant.Utils;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.cynonex.gsc_assistant.model.DeviceInfoEntry;

/**
 * Serves the DeviceInfo table of the app's database (GSCUtils.getdbHelper()) at
 * AssitantContract.CONTENT_URI_DEVICE for query and update; an update notifies that URI, so the
 * cursors returned by query reload. The database is opened on first use, so GSCUtils.setmContext
 * must have been called by then.
 */
public class AssitantProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        // Nothing is opened here. The database helper is made on the first query or update, which
        // is why GSCUtils.setmContext must run before then.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The uri is not matched, so every query reads the DeviceInfo table with the caller's
        // projection, selection and order.
        Cursor cursor = GSCUtils.getdbHelper().getReadableDatabase().query(DeviceInfoEntry.TABLE_NAME,
                projection, selection, selectionArgs, null, null, sortOrder);
        // This registers the cursor for changes at the requested URI, so an update's notifyChange
        // at the same URI makes it reload.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = GSCUtils.getdbHelper().getWritableDatabase().update(DeviceInfoEntry.TABLE_NAME,
                values, selection, selectionArgs);
        // Only an update that changed at least one row notifies, so observers do not reload after
        // an update that matched nothing.
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("insert is not supported: " + uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("delete is not supported: " + uri);
    }
}
