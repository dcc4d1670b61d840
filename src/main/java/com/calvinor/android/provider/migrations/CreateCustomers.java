/*
 * Creates the Customers table and adds a user_customer_id column to Users, then returns options
 * marked with setPrimary.
 */
package com.calvinor.android.provider.migrations;

import android.database.sqlite.SQLiteDatabase;
import com.calvinor.android.cursor.TableHolder;

final class CreateCustomers extends TableHolder {

    CreateCustomers(SQLiteDatabase db) {
        super(db);
    }

    @Override
    public TableOptions getOptions() {
        SQLiteDatabase db = getDatabase();
        // Both id and name are NOT NULL, and a repeated customer_id replaces the earlier row.
        db.execSQL("CREATE TABLE Customers (customer_id TEXT NOT NULL, customer_name TEXT NOT NULL, UNIQUE (customer_id) ON CONFLICT REPLACE)");
        db.execSQL("ALTER TABLE Users ADD COLUMN user_customer_id TEXT REFERENCES Users (user_id)");
        TableOptions.Builder builder = TableOptions.newBuilder();
        builder.setPrimary();
        return builder.build();
    }

}
