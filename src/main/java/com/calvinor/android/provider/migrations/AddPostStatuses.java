/*
 * Adds a TEXT community_post_statuses column to Communities and a TEXT post_status_id column to
 * Posts when getOptions runs, then returns options marked with setSecondary.
 */
package com.calvinor.android.provider.migrations;

import android.database.sqlite.SQLiteDatabase;
import com.calvinor.android.cursor.TableHolder;

final class AddPostStatuses extends TableHolder {

    AddPostStatuses(SQLiteDatabase db) {
        super(db);
    }

    @Override
    public TableOptions getOptions() {
        SQLiteDatabase db = getDatabase();
        db.execSQL("ALTER TABLE Communities ADD COLUMN community_post_statuses TEXT");
        // No foreign key is declared, so post_status_id values are not checked against any table.
        db.execSQL("ALTER TABLE Posts ADD COLUMN post_status_id TEXT");
        TableOptions.Builder builder = TableOptions.newBuilder();
        builder.setSecondary();
        return builder.build();
    }

}
