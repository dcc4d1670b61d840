package com.calvinor.android.features.user.directory.converters;

/**
 * View for the directory screen: toggles loading, shows one profile or a filter, and runs
 * searches.
 */
public interface DirectoryView extends com.squareup.sqldelight.Transacter {

    void showLoading ();

    void hideLoading ();

    void showUser (DbUserProfile user);

    com.squareup.sqldelight.Query<DbUserProfile> searchByName (String name, String organizationId);

    /**
     * The page is a numeric index, unlike the token paging in the remote search source.
     */
    com.squareup.sqldelight.Query<DbUserProfile> searchPage (String name, long page);

    void showFilter (DbUserProfileLocalData filter);
}
