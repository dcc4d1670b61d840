package com.calvinor.android.features.app.directory.domain;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Fetches directories and directory pages from the server.
 */
public interface DirectoryRemoteSource {

    /**
     * A null offset or parent id is passed through as is; the result itself may be null.
     */
    @Nullable
    DirectoryListResult fetchList(@NonNull String language, @Nullable String parentId, @Nullable Integer offset);

    @Nullable
    DirectoryPageResult fetchPage(
        @NonNull String language,
        @NonNull String itemId,
        @Nullable Integer offset,
        @Nullable String requestParams
    );
}
