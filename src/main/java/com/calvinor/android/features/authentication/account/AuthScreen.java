package com.calvinor.android.features.authentication.account;

/**
 * Database access to the stored {@link OwnerEntity} rows.
 */
public interface AuthScreen extends com.squareup.sqldelight.Transacter {

    /**
     * The OwnerEntity rows are read through selectAll and added one at a time through insert.
     */
    void refresh();

    com.squareup.sqldelight.Query<OwnerEntity> selectAll();

    void insert(OwnerEntity owner);
}
