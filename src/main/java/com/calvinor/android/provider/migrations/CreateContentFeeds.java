/*
 * Creates a ContentFeeds table keyed by request id and a ContentFeeds_Contents join table that
 * links each feed request to rows in Contents. It then returns options marked with setSecondary.
 */
package com.calvinor.android.provider.migrations;

import android.database.sqlite.SQLiteDatabase;
import com.calvinor.android.cursor.TableHolder;

final class CreateContentFeeds extends TableHolder {

    CreateContentFeeds(SQLiteDatabase db) {
        super(db);
    }

    @Override
    public TableOptions getOptions() {
        SQLiteDatabase db = getDatabase();
        // content_feed_request_id is the only NOT NULL column, and storing the same request id
        // again replaces the earlier row.
        db.execSQL("CREATE TABLE ContentFeeds (content_feed_cursor TEXT, "
                + "content_feed_has_more INTEGER, "
                + "content_feed_request_id TEXT NOT NULL, "
                + "content_feed_request_date INTEGER, "
                + "UNIQUE (content_feed_request_id) ON CONFLICT REPLACE)");

        // Uniqueness covers the pair of request and content. Content C stored twice under request
        // R leaves one row, while C under R1 and under R2 leaves two.
        db.execSQL("CREATE TABLE ContentFeeds_Contents (content_feed_content__content_feed_request_id TEXT NOT NULL "
                + "REFERENCES ContentFeeds (content_feed_request_id), "
                + "content_feed_content__content_id TEXT NOT NULL REFERENCES Contents (content_id), "
                + "content_feed_content__is_featured INTEGER, "
                + "content_feed_content__position INTEGER, "
                + "UNIQUE (content_feed_content__content_feed_request_id, "
                + "content_feed_content__content_id) ON CONFLICT REPLACE)");

        TableOptions.Builder builder = TableOptions.newBuilder();
        builder.setSecondary();
        return builder.build();
    }

}
