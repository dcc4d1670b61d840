package com.calvinor.android.features.app.directory.domain;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Fetches directories and directory pages from the server.
 */
public interface DirectoryRemoteSource {

    /**
     * A null cursor asks for the first page; the result carries the next cursor, null on the last page.
     */
    @NonNull
    DirectoryListResult fetchDirectories(@Nullable String cursor, @Nullable String locationId, @Nullable Integer maxResults);

    @NonNull
    DirectoryPageResult fetchDirectoryEntries(
        @Nullable String cursor,
        @Nullable String locationId,
        @Nullable Integer maxResults,
        @NonNull String directory
    );
}
