package com.calvinor.android.features.core.datasource;

/**
 * Configurations are read and observed by the same two string keys.
 */
public interface ContentRepository extends g.e.a.f_2 {
    void addItem(DbMobileConfiguration dbMobileConfiguration);

    void saveSetting(String str, String str2);

    void clear();

    g.e.a.b<DbMobileConfiguration> getLatest(String str, String str2);

    g.e.a.b<DbMobileConfiguration> observe(String str, String str2);
}
