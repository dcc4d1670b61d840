package com.calvinor.android.features.core.datasource;

/**
 * Adds search-state and result members to those of the single-letter supertype.
 */
public interface SearchContract extends g.e.a.f_2 {

    void setSearchState(DbInstance instance);

    void clear();

    g.e.a.b<DbInstance> observeResults();
}
