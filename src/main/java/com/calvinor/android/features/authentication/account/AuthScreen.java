package com.calvinor.android.features.authentication.account;

/**
 * Database access to the stored {@link DbOwner} rows.
 */
public interface AuthScreen extends com.squareup.sqldelight.Transacter {

    /**
     * The DbOwner rows are read through selectAll and added one at a time through insert.
     */
    void refresh();

    com.squareup.sqldelight.Query<DbOwner> selectAll();

    void insert(DbOwner owner);
}
