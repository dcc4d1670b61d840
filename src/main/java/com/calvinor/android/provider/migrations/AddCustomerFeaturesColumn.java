/*
 * Adds a nullable TEXT customer_features column to Customers when getOptions runs and returns
 * TableOptions.DEFAULT. Existing customers read NULL, and a repeat call fails on the duplicate
 * column.
 */
package com.calvinor.android.provider.migrations;

import android.database.sqlite.SQLiteDatabase;
import com.calvinor.android.cursor.TableHolder;
import com.calvinor.android.cursor.TableHolder.TableOptions;

final class AddCustomerFeaturesColumn extends TableHolder {
    AddCustomerFeaturesColumn(SQLiteDatabase db) {
        super(db);
    }

    @Override public TableOptions getOptions() {
        getDatabase().execSQL("ALTER TABLE Customers ADD COLUMN customer_features TEXT");

        return TableOptions.DEFAULT;
    }
}
