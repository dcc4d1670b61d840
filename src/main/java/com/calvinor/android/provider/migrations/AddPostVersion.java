/*
 * Adds an INTEGER post_version column to Posts when getOptions runs and returns options marked
 * with setSecondary.
 */
package com.calvinor.android.provider.migrations;

import android.database.sqlite.SQLiteDatabase;
import com.calvinor.android.cursor.TableHolder;

final class AddPostVersion extends TableHolder {

    AddPostVersion(SQLiteDatabase db) {
        super(db);
    }

    @Override
    public TableOptions getOptions() {
        SQLiteDatabase db = getDatabase();
        // Existing posts read NULL for post_version until they are rewritten.
        db.execSQL("ALTER TABLE Posts ADD COLUMN post_version INTEGER");
        TableOptions.Builder builder = TableOptions.newBuilder();
        builder.setSecondary();
        return builder.build();
    }

}
