/*
 * Database queries for stored mobile configurations keyed by organization id and owner id, with
 * inserts, per-owner deletes and a full clear, usable inside Transacter transactions.
 */
package com.calvinor.android.features.core.datasource;

public interface ContentRepository extends com.squareup.sqldelight.Transacter {
    void insert(DbMobileConfiguration dbMobileConfiguration);

    void deleteByOwnerId(String organizationId, String ownerId);

    void clear();

    com.squareup.sqldelight.Query<DbMobileConfiguration> selectBestByOwnerId(String organizationId, String ownerId);

    com.squareup.sqldelight.Query<DbMobileConfiguration> selectAllByOwnerId(String organizationId, String ownerId);
}
