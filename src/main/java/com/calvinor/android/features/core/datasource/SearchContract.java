package com.calvinor.android.features.core.datasource;

/**
 * Queries of dbInstance: the stored community instances, and their writes.
 */
public interface SearchContract extends com.squareup.sqldelight.Transacter {

    void insert(DbInstance instance);

    void clear();

    com.squareup.sqldelight.Query<DbInstance> selectAll();
}
