package com.calvinor.android.features.authentication.account;

/**
 * Database access to the stored {@link DbOwner} rows.
 */
public interface AuthScreen extends com.squareup.sqldelight.Transacter {

    /**
     * The DbOwner rows are read through selectOwner and added one at a time through insertOwner.
     */
    void deleteOwner();

    com.squareup.sqldelight.Query<DbOwner> selectOwner();

    void insertOwner(DbOwner owner);
}
