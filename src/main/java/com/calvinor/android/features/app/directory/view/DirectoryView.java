package com.calvinor.android.features.app.directory.view;

import androidx.annotation.NonNull;

/**
 * Queries of dbAppDirectoryEntry: the entries of one app directory, and their writes.
 */
public interface DirectoryView extends com.squareup.sqldelight.Transacter {

    void deleteByAppDirectoryId(String appDirectoryId);

    /**
     * A null id matches the entries that have no directory.
     */
    com.squareup.sqldelight.Query<DbAppDirectoryEntry> selectAllByAppDirectoryId(String appDirectoryId);

    void deleteAll();

    void insert(@NonNull DbAppDirectoryEntry entry);

}
