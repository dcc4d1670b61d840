/*
 * Adds an INTEGER post_has_relevant_comment column to Posts as a side effect of getOptions, and
 * returns options marked with setSecondary.
 */
package com.calvinor.android.provider.migrations;

import android.database.sqlite.SQLiteDatabase;
import com.calvinor.android.cursor.TableHolder;

final class AddPostHasRelevantComment extends TableHolder {

    AddPostHasRelevantComment(SQLiteDatabase db) {
        super(db);
    }

    @Override
    public TableOptions getOptions() {
        SQLiteDatabase db = getDatabase();
        // Existing posts read NULL here until their rows are rewritten.
        db.execSQL("ALTER TABLE Posts ADD COLUMN post_has_relevant_comment INTEGER");
        TableOptions.Builder builder = TableOptions.newBuilder();
        builder.setSecondary();
        return builder.build();
    }

}
