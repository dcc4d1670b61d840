/*
 * Adds three nullable TEXT columns to Users, for email, first name and last name, when getOptions
 * runs, then returns TableOptions.DEFAULT.
 */
package com.calvinor.android.provider.migrations;

import android.database.sqlite.SQLiteDatabase;
import com.calvinor.android.cursor.TableHolder;

final class AddUserEmailAndNames extends TableHolder {

    AddUserEmailAndNames(SQLiteDatabase db) {
        super(db);
    }

    @Override
    public TableOptions getOptions() {
        SQLiteDatabase db = getDatabase();
        // There is one ALTER per column because SQLite adds only one column at a time.
        db.execSQL("ALTER TABLE Users ADD COLUMN user_email TEXT");
        db.execSQL("ALTER TABLE Users ADD COLUMN user_first_name TEXT");
        db.execSQL("ALTER TABLE Users ADD COLUMN user_last_name TEXT");
        return TableOptions.DEFAULT;
    }

}
