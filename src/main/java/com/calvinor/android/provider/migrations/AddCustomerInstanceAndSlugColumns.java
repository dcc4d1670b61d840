/*
 * Adds three nullable TEXT columns to Customers, holding a default instance id, mobile instance
 * ids and a slug, during getOptions, and returns TableOptions.DEFAULT.
 */
package com.calvinor.android.provider.migrations;

import android.database.sqlite.SQLiteDatabase;
import com.calvinor.android.cursor.TableHolder;
import com.calvinor.android.cursor.TableHolder.TableOptions;

final class AddCustomerInstanceAndSlugColumns extends TableHolder {
    AddCustomerInstanceAndSlugColumns(final SQLiteDatabase db) {
        super(db);
    }

    @Override public TableOptions getOptions() {
        final SQLiteDatabase db = getDatabase();

        // Nothing here wraps the three statements together, so a failure on a later one can leave
        // the earlier columns added.
        db.execSQL("ALTER TABLE Customers ADD COLUMN customer_default_instance_id TEXT");
        db.execSQL("ALTER TABLE Customers ADD COLUMN customer_mobile_instance_ids TEXT");
        db.execSQL("ALTER TABLE Customers ADD COLUMN customer_slug TEXT");

        return TableOptions.DEFAULT;
    }
}
