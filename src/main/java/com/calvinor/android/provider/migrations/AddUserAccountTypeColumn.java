/*
 * Adds a nullable TEXT user_account_type column to Users when getOptions runs and returns
 * TableOptions.DEFAULT. Existing users read NULL there until it is written.
 */
package com.calvinor.android.provider.migrations;

import android.database.sqlite.SQLiteDatabase;
import com.calvinor.android.cursor.TableHolder;
import com.calvinor.android.cursor.TableHolder.TableOptions;

final class AddUserAccountTypeColumn extends TableHolder {
    public AddUserAccountTypeColumn(SQLiteDatabase db) {
        super(db);
    }

    @Override public TableOptions getOptions() {
        getDatabase().execSQL("ALTER TABLE Users ADD COLUMN user_account_type TEXT");

        return TableOptions.DEFAULT;
    }
}
