package com.calvinor.android.features.authentication.account;

/**
 * Database access to the stored {@link OwnerEntity} rows.
 */
public interface AuthScreen extends g.e.a.f_2 {

    /**
     * The OwnerEntity rows are read through selectAll and added one at a time through insert.
     */
    void refresh();

    g.e.a.b<OwnerEntity> selectAll();

    void insert(OwnerEntity owner);
}
