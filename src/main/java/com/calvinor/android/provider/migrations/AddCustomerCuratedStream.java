/*
 * Adds a TEXT customer_curated_stream column to Customers as a side effect of getOptions, then
 * returns TableOptions.DEFAULT; existing customers read NULL there.
 */
package com.calvinor.android.provider.migrations;

import android.database.sqlite.SQLiteDatabase;
import com.calvinor.android.cursor.TableHolder;

final class AddCustomerCuratedStream extends TableHolder {

    AddCustomerCuratedStream(SQLiteDatabase db) {
        super(db);
    }

    @Override
    public TableOptions getOptions() {
        SQLiteDatabase db = getDatabase();
        db.execSQL("ALTER TABLE Customers ADD COLUMN customer_curated_stream TEXT");
        return TableOptions.DEFAULT;
    }

}
