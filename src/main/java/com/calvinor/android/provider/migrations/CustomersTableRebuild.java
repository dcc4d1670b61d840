/*
 * Rebuilds Customers with a fixed column list, NOT NULL on customer_id and customer_name and a
 * UNIQUE customer_id, copying the old rows across, because SQLite cannot change constraints on an
 * existing table.
 */
package com.calvinor.android.provider.migrations;

import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;

import com.calvinor.android.cursor.TableHolder;

final class CustomersTableRebuild extends TableHolder {

    CustomersTableRebuild(@NonNull final SQLiteDatabase database) {
        super(database);
    }

    @NonNull
    @Override
    public TableOptions getOptions() {
        final SQLiteDatabase db = getDatabase();
        // Renaming first frees the name Customers for the new table.
        db.execSQL("ALTER TABLE Customers RENAME TO tmp_Customers");

        db.execSQL("CREATE TABLE Customers (customer_id TEXT NOT NULL, customer_default_instance_id TEXT, customer_features TEXT, customer_mobile_customization TEXT,customer_mobile_instance_ids TEXT, customer_mobile_search_instance_ids TEXT, customer_name TEXT NOT NULL, customer_slug TEXT, UNIQUE (customer_id) ON CONFLICT REPLACE)");
        // Only the eight listed columns are copied; a repeated customer_id replaces the earlier
        // row, and a null customer_name makes the insert fail.
        db.execSQL("INSERT INTO Customers(customer_id, customer_default_instance_id, customer_features, customer_mobile_customization,customer_mobile_instance_ids, customer_mobile_search_instance_ids, customer_name, customer_slug) SELECT customer_id, customer_default_instance_id, customer_features, customer_mobile_customization,customer_mobile_instance_ids, customer_mobile_search_instance_ids, customer_name, customer_slug FROM tmp_Customers");

        db.execSQL("DROP TABLE tmp_Customers");

        return TableOptions.DEFAULT;
    }
}
