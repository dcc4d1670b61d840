package com.calvinor.android.features.app.directory.view;

import androidx.annotation.NonNull;

/**
 * Queries of dbAppDirectory: the favourite or all app directories, and their writes.
 */
public interface DirectoryListView extends com.squareup.sqldelight.Transacter {

    /**
     * Source of the directories to show; must not be null.
     */
    @NonNull
    com.squareup.sqldelight.Query<DbAppDirectory> selectFavourites();
    @NonNull
    com.squareup.sqldelight.Query<DbAppDirectory> selectAll();

    void deleteById(@NonNull String appDirectoryId);

    void insert(@NonNull DbAppDirectory directory);

    void deleteAll();

}
