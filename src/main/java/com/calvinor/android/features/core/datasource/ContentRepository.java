package com.calvinor.android.features.core.datasource;

/**
 * Configurations are read and observed by the same two string keys.
 */
public interface ContentRepository extends com.squareup.sqldelight.Transacter {
    void addItem(DbMobileConfiguration dbMobileConfiguration);

    void saveSetting(String str, String str2);

    void clear();

    com.squareup.sqldelight.Query<DbMobileConfiguration> getLatest(String str, String str2);

    com.squareup.sqldelight.Query<DbMobileConfiguration> observe(String str, String str2);
}
