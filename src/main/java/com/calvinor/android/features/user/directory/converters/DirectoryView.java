package com.calvinor.android.features.user.directory.converters;

/**
 * Queries of dbUserProfile and dbUserProfileLocalData: a profile by id, an organization's latest
 * displayed profiles, and their writes.
 */
public interface DirectoryView extends com.squareup.sqldelight.Transacter {

    void deleteAllLocalData ();

    void deleteAll ();

    void insert (DbUserProfile user);

    com.squareup.sqldelight.Query<DbUserProfile> selectById (String userId, String organizationId);

    /**
     * The size is the most rows returned.
     */
    com.squareup.sqldelight.Query<DbUserProfile> selectLatestDisplayed (String organizationId, long size);

    void insertLocalData (DbUserProfileLocalData localData);
}
