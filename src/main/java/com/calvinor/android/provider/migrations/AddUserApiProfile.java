/*
 * Adds a TEXT user_api_profile column to Users as a side effect of getOptions and returns
 * TableOptions.DEFAULT; existing users read NULL there.
 */
package com.calvinor.android.provider.migrations;

import android.database.sqlite.SQLiteDatabase;
import com.calvinor.android.cursor.TableHolder;

final class AddUserApiProfile extends TableHolder {

    AddUserApiProfile(SQLiteDatabase db) {
        super(db);
    }

    @Override
    public TableOptions getOptions() {
        SQLiteDatabase db = getDatabase();
        db.execSQL("ALTER TABLE Users ADD COLUMN user_api_profile TEXT");
        return TableOptions.DEFAULT;
    }

}
