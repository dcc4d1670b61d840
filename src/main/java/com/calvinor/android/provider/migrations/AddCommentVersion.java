/*
 * Adds an INTEGER comment_version column to Comments when getOptions runs, and returns options
 * marked with setSecondary.
 */
package com.calvinor.android.provider.migrations;

import android.database.sqlite.SQLiteDatabase;
import com.calvinor.android.cursor.TableHolder;

final class AddCommentVersion extends TableHolder {

    AddCommentVersion(SQLiteDatabase db) {
        super(db);
    }

    @Override
    public TableOptions getOptions() {
        SQLiteDatabase db = getDatabase();
        // SQLite rejects adding a column that already exists, so getOptions must run only once per
        // database.
        db.execSQL("ALTER TABLE Comments ADD COLUMN comment_version INTEGER");
        TableOptions.Builder builder = TableOptions.newBuilder();
        builder.setSecondary();
        return builder.build();
    }

}
