package com.calvinor.android.features.search.suggestions;

import com.squareup.sqldelight.Transacter;

/**
 * Presenter for search suggestions: tabs given to insert are meant to reach subscribers of
 * selectAll, and deleteAll empties them.
 */
public interface SuggestionsPresenter extends Transacter {

    void insert(DbSearchTab searchTab);

    void deleteAll();

    com.squareup.sqldelight.Query<DbSearchTab> selectAll();
}
