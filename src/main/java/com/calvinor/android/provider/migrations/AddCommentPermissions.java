/*
 * Adds the comment_can_edit and comment_can_hide INTEGER columns to Comments when getOptions runs,
 * then returns options marked with setSecondary.
 */
package com.calvinor.android.provider.migrations;

import android.database.sqlite.SQLiteDatabase;
import com.calvinor.android.cursor.TableHolder;

final class AddCommentPermissions extends TableHolder {

    AddCommentPermissions(SQLiteDatabase db) {
        super(db);
    }

    @Override
    public TableOptions getOptions() {
        SQLiteDatabase db = getDatabase();
        // Existing comment rows read NULL in both new columns until they are rewritten.
        db.execSQL("ALTER TABLE Comments ADD COLUMN comment_can_edit INTEGER");
        db.execSQL("ALTER TABLE Comments ADD COLUMN comment_can_hide INTEGER");
        TableOptions.Builder builder = TableOptions.newBuilder();
        builder.setSecondary();
        return builder.build();
    }

}
