package com.calvinor.android.features.search.suggestions;

import g.e.a.f_2;

/**
 * Presenter for search suggestions: tabs given to showResults are meant to reach subscribers of
 * getResultsStream, and clearResults empties them.
 */
public interface SuggestionsPresenter extends f_2 {

    void showResults(DbSearchTab searchTab);

    void clearResults();

    g.e.a.b<DbSearchTab> getResultsStream();
}
