/*
 * Rebuilds the Customers table in four steps. It renames the table to tmp_Customers, creates the
 * new schema under the original name, copies all ten columns by position and drops the temporary
 * table. It returns the DEFAULT requirements constant instead of building options.
 */
package com.calvinor.android.provider.migrations

import android.database.sqlite.SQLiteDatabase
import com.calvinor.android.cursor.TableHolder
import com.calvinor.android.cursor.TableHolder.TableOptions as PostUpgradeRequirements

/**
 * Migration that recreates the customers table and copies the existing rows into it.
 */
class RebuildCustomersTable(
    db: SQLiteDatabase
) : TableHolder(db) {
    override fun getOptions(): PostUpgradeRequirements {
        database.run {
            // Renaming first frees the name Customers for the new table. The rename throws if a
            // tmp_Customers table already exists.
            execSQL("ALTER TABLE Customers RENAME TO tmp_Customers")
            execSQL("CREATE TABLE Customers (customer_id TEXT NOT NULL, customer_default_instance_id TEXT, customer_features TEXT, customer_mobile_customization TEXT," +
                    "customer_mobile_instance_ids TEXT, customer_mobile_search_instance_ids TEXT, customer_name TEXT NOT NULL, customer_slug TEXT, customer_social_network_capabilities TEXT, customer_social_network_settings TEXT, " +
                    "UNIQUE (customer_id) ON CONFLICT REPLACE)")
            // customer_name is NOT NULL, so a source row with a NULL name makes this insert fail.
            // Because of ON CONFLICT REPLACE, rows sharing a customer_id collapse to the last one
            // copied.
            execSQL("INSERT INTO Customers (customer_id, customer_default_instance_id, customer_features, customer_mobile_customization, customer_mobile_instance_ids, customer_mobile_search_instance_ids, customer_name, customer_slug, customer_social_network_capabilities, customer_social_network_settings) " +
                    "SELECT customer_id, customer_default_instance_id, customer_features, customer_mobile_customization, customer_mobile_instance_ids, customer_mobile_search_instance_ids, customer_name, customer_slug, customer_social_network_capabilities, customer_social_network_settings " +
                    "FROM tmp_Customers")
            execSQL("DROP TABLE tmp_Customers")
        }

        return PostUpgradeRequirements.DEFAULT
    }
}
