package com.calvinor.android.features.app.directory.view;

import androidx.annotation.NonNull;

/**
 * Screen contract for listing app directories under a title.
 */
public interface DirectoryListView extends g.e.a.f_2 {

    /**
     * Source of the directories to show; must not be null.
     */
    @NonNull
    g.e.a.b<DbAppDirectory> loadItems();

    void showTitle(@NonNull String title);

    void showItems(@NonNull DbAppDirectory directories);

    void hideLoading();

}
