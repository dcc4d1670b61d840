/*
 * Creates the Comments table when getOptions runs and returns options marked with setPrimary and
 * setSecondary.
 */
package com.calvinor.android.provider.migrations;

import android.database.sqlite.SQLiteDatabase;
import com.calvinor.android.cursor.TableHolder;

final class CreateComments extends TableHolder {

    CreateComments(SQLiteDatabase db) {
        super(db);
    }

    @Override
    public TableOptions getOptions() {
        SQLiteDatabase db = getDatabase();
        // Every comment must name a content and a comment_created_at, or the insert fails on NOT
        // NULL. comment_parent_id may point back into Comments itself, so one comment can refer to
        // another. Inserting a comment_id that already exists replaces the old row instead of
        // failing.
        db.execSQL("CREATE TABLE Comments (comment_id TEXT NOT NULL, "
                + "comment_replies_count INTEGER, "
                + "comment_author_id TEXT REFERENCES Users (user_id), "
                + "comment_content_id TEXT NOT NULL REFERENCES Contents (content_id), "
                + "comment_created_at INTEGER NOT NULL, "
                + "comment_likes_count INTEGER, "
                + "comment_marked_as_relevant INTEGER, "
                + "comment_parent_id TEXT REFERENCES Comments (comment_id), "
                + "comment_text TEXT, "
                + "comment_updated_at INTEGER, "
                + "UNIQUE (comment_id) ON CONFLICT REPLACE)");
        TableOptions.Builder builder = TableOptions.newBuilder();
        builder.setPrimary();
        builder.setSecondary();
        return builder.build();
    }

}
