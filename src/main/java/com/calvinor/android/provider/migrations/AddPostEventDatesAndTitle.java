/*
 * Adds two INTEGER event date columns and a TEXT title column to Posts when getOptions runs, then
 * returns options marked with setSecondary.
 */
package com.calvinor.android.provider.migrations;

import android.database.sqlite.SQLiteDatabase;
import com.calvinor.android.cursor.TableHolder;

final class AddPostEventDatesAndTitle extends TableHolder {

    AddPostEventDatesAndTitle(SQLiteDatabase db) {
        super(db);
    }

    @Override
    public TableOptions getOptions() {
        SQLiteDatabase db = getDatabase();
        // Each ALTER adds one column, and existing posts read NULL in all three.
        db.execSQL("ALTER TABLE Posts ADD COLUMN post_event_end_date INTEGER");
        db.execSQL("ALTER TABLE Posts ADD COLUMN post_event_start_date INTEGER");
        db.execSQL("ALTER TABLE Posts ADD COLUMN post_title TEXT");
        TableOptions.Builder builder = TableOptions.newBuilder();
        builder.setSecondary();
        return builder.build();
    }

}
