package com.calvinor.android.features.core.datasource;

/**
 * Configurations are read and observed by the same two string keys.
 */
public interface ContentRepository extends com.squareup.sqldelight.Transacter {
    void addItem(DbMobileConfiguration dbMobileConfiguration);

    void saveSetting(String organizationId, String ownerId);

    void clear();

    com.squareup.sqldelight.Query<DbMobileConfiguration> getLatest(String organizationId, String ownerId);

    com.squareup.sqldelight.Query<DbMobileConfiguration> observe(String organizationId, String ownerId);
}
