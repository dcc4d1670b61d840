/*
 * Schema step that adds a nullable customer_mobile_customization text column to the Customers
 * table and reports TableOptions.DEFAULT.
 */
package com.calvinor.android.provider.migrations;

import android.database.sqlite.SQLiteDatabase;

import com.calvinor.android.cursor.TableHolder;
import com.calvinor.android.cursor.TableHolder.TableOptions;

final class CustomerMobileCustomizationUpgrade extends TableHolder {

    CustomerMobileCustomizationUpgrade(final SQLiteDatabase database) {
        super(database);
    }

    @Override
    public TableOptions getOptions() {

        // Running this twice on the same database throws, because SQLite rejects adding a column
        // that already exists.
        getDatabase().execSQL(
                "ALTER TABLE Customers ADD COLUMN customer_mobile_customization TEXT");

        return TableOptions.DEFAULT;
    }
}
