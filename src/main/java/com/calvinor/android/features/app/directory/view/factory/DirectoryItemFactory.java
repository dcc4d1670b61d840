/*
 * Builds the column adapter for directory entry rows, with a localized-string adapter in the first
 * and third slots and a tag-list converter in the second.
 */
package com.calvinor.android.features.app.directory.view.factory;

import androidx.annotation.NonNull;

import com.calvinor.android.db.converter.LocalizedStringConverter;
import com.calvinor.android.db.converter.TagListConverter;
import com.calvinor.android.features.app.directory.view.DbAppDirectoryEntry;

public final class DirectoryItemFactory {

    /**
     * Creates the adapter for directory entries.
     *
     * @return the directory entry adapter.
     */
    @NonNull
    public static final DbAppDirectoryEntry.DbAppDirectoryEntryAdapter createAdapter() {
        // Each call makes a new adapter; the same localized-string adapter instance is obtained
        // for both of its slots.
        return new DbAppDirectoryEntry.DbAppDirectoryEntryAdapter(
                LocalizedStringConverter.getAdapter(),
                TagListConverter.getConverter(),
                LocalizedStringConverter.getAdapter()
        );
    }
}
