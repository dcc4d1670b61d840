/*
 * Adds a TEXT community_post_types column to Communities when getOptions runs, leaving existing
 * rows NULL there, and returns TableOptions.DEFAULT.
 */
package com.calvinor.android.provider.migrations;

import android.database.sqlite.SQLiteDatabase;
import com.calvinor.android.cursor.TableHolder;

final class AddCommunityPostTypes extends TableHolder {

    AddCommunityPostTypes(SQLiteDatabase db) {
        super(db);
    }

    @Override
    public TableOptions getOptions() {
        SQLiteDatabase db = getDatabase();
        db.execSQL("ALTER TABLE Communities ADD COLUMN community_post_types TEXT");
        return TableOptions.DEFAULT;
    }

}
