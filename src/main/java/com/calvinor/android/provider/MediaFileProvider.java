package com.calvinor.android.provider;

import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.calvinor.android.cursor.BundleCursorWrapper;

/**
 * A FileProvider whose query results are wrapped in a {@link BundleCursorWrapper}.
 */
public final class MediaFileProvider extends FileProvider {

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                        @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // Every query result from FileProvider goes through BundleCursorWrapper, so callers never
        // receive the raw cursor.
        return new BundleCursorWrapper(super.query(uri, projection, selection, selectionArgs, sortOrder));
    }
}
