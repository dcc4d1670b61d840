/*
 * Creates the base Contents table with counter, excerpt, thumbnail and title columns, and returns
 * TableOptions.DEFAULT.
 */
package com.calvinor.android.provider.migrations;

import android.database.sqlite.SQLiteDatabase;
import com.calvinor.android.cursor.TableHolder;

final class CreateContents extends TableHolder {

    CreateContents(SQLiteDatabase db) {
        super(db);
    }

    @Override
    public TableOptions getOptions() {
        SQLiteDatabase db = getDatabase();
        // Only content_id is required. Inserting a row with an existing content_id replaces the
        // earlier row, so storing the same content twice leaves one row, the latest.
        db.execSQL("CREATE TABLE Contents (content_id TEXT NOT NULL, "
                + "content_comments_count INTEGER, "
                + "content_excerpt TEXT, "
                + "content_has_comment_widget INTEGER, "
                + "content_likes_count INTEGER, "
                + "content_publication_date INTEGER, "
                + "content_thumbnail TEXT, "
                + "content_title TEXT, UNIQUE (content_id) ON CONFLICT REPLACE)");
        return TableOptions.DEFAULT;
    }

}
