package com.calvinor.android.features.search.suggestions;

import com.squareup.sqldelight.Transacter;

/**
 * Presenter for search suggestions: tabs given to showResults are meant to reach subscribers of
 * getResultsStream, and clearResults empties them.
 */
public interface SuggestionsPresenter extends Transacter {

    void showResults(DbSearchTab searchTab);

    void clearResults();

    com.squareup.sqldelight.Query<DbSearchTab> getResultsStream();
}
