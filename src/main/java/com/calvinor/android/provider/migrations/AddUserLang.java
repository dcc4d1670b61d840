/*
 * Adds a TEXT user_lang column to Users when getOptions runs, leaving existing rows NULL, and
 * returns TableOptions.DEFAULT.
 */
package com.calvinor.android.provider.migrations;

import android.database.sqlite.SQLiteDatabase;
import com.calvinor.android.cursor.TableHolder;

final class AddUserLang extends TableHolder {

    AddUserLang(SQLiteDatabase db) {
        super(db);
    }

    @Override
    public TableOptions getOptions() {
        SQLiteDatabase db = getDatabase();
        db.execSQL("ALTER TABLE Users ADD COLUMN user_lang TEXT");
        return TableOptions.DEFAULT;
    }

}
