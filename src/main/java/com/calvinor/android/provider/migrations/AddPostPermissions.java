/*
 * Adds three INTEGER permission columns to Posts, one each for delete, edit and pin, when
 * getOptions runs, then returns options marked with setSecondary.
 */
package com.calvinor.android.provider.migrations;

import android.database.sqlite.SQLiteDatabase;
import com.calvinor.android.cursor.TableHolder;

final class AddPostPermissions extends TableHolder {

    AddPostPermissions(SQLiteDatabase db) {
        super(db);
    }

    @Override
    public TableOptions getOptions() {
        SQLiteDatabase db = getDatabase();
        // SQLite takes one column per ALTER TABLE, hence three statements. Old rows get NULL in
        // each new column.
        db.execSQL("ALTER TABLE Posts ADD COLUMN post_can_delete INTEGER");
        db.execSQL("ALTER TABLE Posts ADD COLUMN post_can_edit INTEGER");
        db.execSQL("ALTER TABLE Posts ADD COLUMN post_can_pin INTEGER");
        TableOptions.Builder builder = TableOptions.newBuilder();
        builder.setSecondary();
        return builder.build();
    }

}
