/*
 * Replaces Comments with a rebuilt table and adds four columns to Posts, then returns options with
 * the primary and secondary flags set. The comment rebuild keeps a fixed order. The old table is
 * renamed away so the new one can take its name, then rows are copied across, and only after that
 * is the old copy dropped.
 */
package com.calvinor.android.provider.migrations;

import android.database.sqlite.SQLiteDatabase;
import com.calvinor.android.cursor.TableHolder;
import com.calvinor.android.cursor.TableHolder.TableOptions;

final class RebuildCommentsAndAddPostColumns extends TableHolder {
    RebuildCommentsAndAddPostColumns(final SQLiteDatabase db) {
        super(db);
    }

    @Override public TableOptions getOptions() {
        final SQLiteDatabase db = getDatabase();

        // Rebuild the comments table through a temporary copy, renaming sync_insert_state
        db.execSQL("ALTER TABLE Comments RENAME TO tmp_Comments");
        db.execSQL("CREATE TABLE Comments (comment_id TEXT NOT NULL, comment_author_id TEXT REFERENCES Users (user_id), comment_content_id TEXT NOT NULL REFERENCES Contents (content_id), comment_created_at INTEGER NOT NULL, comment_is_liked INTEGER, comment_likes_count INTEGER, comment_marked_as_relevant INTEGER, comment_parent_id TEXT REFERENCES Comments (comment_id), comment_replies_count INTEGER, comment_sync_insert_state INTEGER NOT NULL DEFAULT 0, comment_text TEXT, comment_updated_at INTEGER, UNIQUE (comment_id) ON CONFLICT REPLACE)");

        // Columns match by position, so the tenth selected column, sync_insert_state, fills
        // comment_sync_insert_state. The SELECT needs the old table to hold sync_insert_state and
        // comment_is_liked, which AddCommentSyncInsertStateColumn and AddIsLikedColumns add. Any
        // old column not listed is lost when tmp_Comments is dropped.
        db.execSQL("INSERT INTO Comments(comment_id, comment_author_id, comment_content_id, comment_created_at, comment_is_liked, comment_likes_count, comment_marked_as_relevant, comment_parent_id, comment_replies_count, comment_sync_insert_state, comment_text, comment_updated_at) SELECT comment_id, comment_author_id, comment_content_id, comment_created_at, comment_is_liked, comment_likes_count, comment_marked_as_relevant, comment_parent_id, comment_replies_count, sync_insert_state, comment_text, comment_updated_at FROM tmp_Comments");
        // This runs only after the copy succeeds. If the INSERT throws, tmp_Comments and its rows
        // remain.
        db.execSQL("DROP TABLE tmp_Comments");

        db.execSQL("ALTER TABLE Posts ADD COLUMN post_community_id TEXT REFERENCES Communities (community_id)");
        // SQLite requires a non-null default for an added NOT NULL column, so existing posts get 0
        // here. The other three new columns start NULL.
        db.execSQL("ALTER TABLE Posts ADD COLUMN post_sync_insert_state INTEGER NOT NULL DEFAULT 0");
        db.execSQL("ALTER TABLE Posts ADD COLUMN post_tag_ids TEXT");
        db.execSQL("ALTER TABLE Posts ADD COLUMN post_type TEXT");

        final TableOptions.Builder builder = TableOptions.newBuilder();
        builder.setPrimary();
        builder.setSecondary();
        return builder.build();
    }
}
