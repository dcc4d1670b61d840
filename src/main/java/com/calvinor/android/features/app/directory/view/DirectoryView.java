package com.calvinor.android.features.app.directory.view;

import androidx.annotation.NonNull;

/**
 * Screen contract for searching one app directory and opening a selected entry.
 */
public interface DirectoryView extends com.squareup.sqldelight.Transacter {

    void hideError(String appDirectoryId);

    /**
     * Returns the search result for the given request; the view decides how it is consumed.
     */
    com.squareup.sqldelight.Query<DbAppDirectoryEntry> selectAllByAppDirectoryId(String appDirectoryId);

    void hideLoading();

    void openDirectory(@NonNull DbAppDirectoryEntry entry);

}
