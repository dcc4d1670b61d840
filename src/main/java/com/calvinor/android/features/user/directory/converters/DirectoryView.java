package com.calvinor.android.features.user.directory.converters;

/**
 * View for the directory screen: toggles loading, shows one profile or a filter, and runs
 * searches.
 */
public interface DirectoryView extends g.e.a.f_2 {

    void showLoading ();

    void hideLoading ();

    void showUser (DbUserProfile user);

    g.e.a.b<DbUserProfile> searchByName (String name, String organizationId);

    /**
     * The page is a numeric index, unlike the token paging in the remote search source.
     */
    g.e.a.b<DbUserProfile> searchPage (String name, long page);

    void showFilter (DbUserProfileLocalData filter);
}
