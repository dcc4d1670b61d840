/*
 * Adds a TEXT community_can_mark_relevant column to Communities as a side effect of getOptions,
 * leaving existing rows NULL there, and returns TableOptions.DEFAULT.
 */
package com.calvinor.android.provider.migrations;

import android.database.sqlite.SQLiteDatabase;
import com.calvinor.android.cursor.TableHolder;

final class AddCommunityCanMarkRelevant extends TableHolder {

    AddCommunityCanMarkRelevant(SQLiteDatabase db) {
        super(db);
    }

    @Override
    public TableOptions getOptions() {
        SQLiteDatabase db = getDatabase();
        db.execSQL("ALTER TABLE Communities ADD COLUMN community_can_mark_relevant TEXT");
        return TableOptions.DEFAULT;
    }

}
