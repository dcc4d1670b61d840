/*
 * Adds the TEXT column customer_social_network_capabilities to Customers as a side effect of
 * getOptions, which then returns the DEFAULT options instead of a built set.
 */
package com.calvinor.android.provider.migrations

import android.database.sqlite.SQLiteDatabase
import com.calvinor.android.cursor.TableHolder
import com.calvinor.android.cursor.TableHolder.TableOptions as PostUpgradeRequirements

/**
 * Add new column customer_social_network_capabilities to the Customers table
 */
internal class AddCustomerSocialNetworkCapabilitiesColumn(db: SQLiteDatabase) : TableHolder(db) {

    override fun getOptions(): PostUpgradeRequirements {
            // Throws SQLException if the column is already present, so this can run only once per
            // database.
            database.execSQL("ALTER TABLE Customers ADD COLUMN customer_social_network_capabilities TEXT")
            return PostUpgradeRequirements.DEFAULT
        }
}
