package com.calvinor.android.features.app.directory.view;

import androidx.annotation.NonNull;

/**
 * Screen contract for listing app directories under a title.
 */
public interface DirectoryListView extends com.squareup.sqldelight.Transacter {

    /**
     * Source of the directories to show; must not be null.
     */
    @NonNull
    com.squareup.sqldelight.Query<DbAppDirectory> selectFavourites();
    @NonNull
    com.squareup.sqldelight.Query<DbAppDirectory> selectAll();

    void hideTitle(@NonNull String appDirectoryId);

    void showItems(@NonNull DbAppDirectory directories);

    void hideLoading();

}
