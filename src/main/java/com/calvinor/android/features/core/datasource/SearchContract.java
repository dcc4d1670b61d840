package com.calvinor.android.features.core.datasource;

/**
 * Adds search-state and result members to those of the single-letter supertype.
 */
public interface SearchContract extends com.squareup.sqldelight.Transacter {

    void setSearchState(DbInstance instance);

    void clear();

    com.squareup.sqldelight.Query<DbInstance> observeResults();
}
