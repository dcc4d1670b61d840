/*
 * Adds content_feed_is_only_highlighted to ContentFeeds and rebuilds the ContentFeeds_Contents
 * join table so its flag column is named is_highlighted. Then returns options with the secondary
 * flag set.
 */
package com.calvinor.android.provider.migrations;

import android.database.sqlite.SQLiteDatabase;
import com.calvinor.android.cursor.TableHolder;
import com.calvinor.android.cursor.TableHolder.TableOptions;

final class RebuildContentFeedContentsTable extends TableHolder {
    RebuildContentFeedContentsTable(final SQLiteDatabase database) {
        super(database);
    }

    @Override public TableOptions getOptions() {
        final SQLiteDatabase database = getDatabase();
        // DEFAULT 0 makes every existing feed read 0 in the new column. The column is not NOT
        // NULL, so later inserts may still store NULL.
        database.execSQL("ALTER TABLE ContentFeeds ADD COLUMN content_feed_is_only_highlighted INTEGER DEFAULT 0");

        // Rebuild the join table through a temporary copy, mapping is_featured to is_highlighted
        database.execSQL("ALTER TABLE ContentFeeds_Contents RENAME TO tmp_ContentFeeds_Contents");

        // The new join table keeps uniqueness on the pair of request id and content id with
        // REPLACE, matching the copied rows.
        database.execSQL("CREATE TABLE ContentFeeds_Contents (content_feed_content__content_feed_request_id TEXT NOT NULL REFERENCES ContentFeeds (content_feed_request_id), content_feed_content__content_id TEXT NOT NULL REFERENCES Contents (content_id), content_feed_content__is_highlighted INTEGER, content_feed_content__position INTEGER, UNIQUE (content_feed_content__content_feed_request_id, content_feed_content__content_id) ON CONFLICT REPLACE)");

        // Values copy by position, so content_feed_content__is_featured lands in is_highlighted.
        // The upper-case position name resolves to the same column because SQLite matches
        // identifiers case-insensitively. Any other old column is lost with the temporary table.
        database.execSQL(
                "INSERT INTO ContentFeeds_Contents"
                        + "(content_feed_content__content_feed_request_id, "
                        +      "content_feed_content__content_id, "
                        +      "content_feed_content__is_highlighted, "
                        +      "content_feed_content__position) "
                        + "SELECT content_feed_content__content_feed_request_id, "
                        +        "content_feed_content__content_id, "
                        +        "content_feed_content__is_featured, "
                        +        "CONTENT_FEED_CONTENT__POSITION FROM tmp_ContentFeeds_Contents");

        // This is reached only after the copy succeeds. A failed INSERT leaves
        // tmp_ContentFeeds_Contents holding the rows.
        database.execSQL("DROP TABLE tmp_ContentFeeds_Contents");

        final TableOptions.Builder builder = TableOptions.newBuilder();
        builder.setSecondary();
        return builder.build();
    }

}
