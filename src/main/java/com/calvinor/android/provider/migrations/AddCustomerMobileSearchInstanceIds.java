/*
 * Adds a TEXT customer_mobile_search_instance_ids column to Customers when getOptions runs and
 * returns TableOptions.DEFAULT; existing customer rows read NULL.
 */
package com.calvinor.android.provider.migrations;

import android.database.sqlite.SQLiteDatabase;
import com.calvinor.android.cursor.TableHolder;

final class AddCustomerMobileSearchInstanceIds extends TableHolder {

    AddCustomerMobileSearchInstanceIds(SQLiteDatabase db) {
        super(db);
    }

    @Override
    public TableOptions getOptions() {
        SQLiteDatabase db = getDatabase();
        db.execSQL("ALTER TABLE Customers ADD COLUMN customer_mobile_search_instance_ids TEXT");
        return TableOptions.DEFAULT;
    }

}
