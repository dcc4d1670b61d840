/*
 * Replaces Comments with a rebuilt table that adds comment_sync_update_mask, copies every row
 * across, and returns options with the secondary flag set. The order matters. Creating before the
 * rename would clash on the table name, and dropping before the copy would lose the rows.
 */
package com.calvinor.android.provider.migrations;

import android.database.sqlite.SQLiteDatabase;
import com.calvinor.android.cursor.TableHolder;
import com.calvinor.android.cursor.TableHolder.TableOptions;

final class RebuildCommentsTable extends TableHolder {
    public RebuildCommentsTable(final SQLiteDatabase database) {
        super(database);
    }

    @Override public TableOptions getOptions() {
        final SQLiteDatabase database = getDatabase();

        // Rebuild the table through a temporary copy; comment_sync_update_mask takes its default
        database.execSQL("ALTER TABLE Comments RENAME TO tmp_Comments");
        // Unlike the layout from RebuildCommentsAndAddPostColumns, this one also carries can_edit,
        // can_hide, links, status and version, for eighteen columns in all.
        database.execSQL("CREATE TABLE Comments (comment_id TEXT NOT NULL, comment_author_id TEXT REFERENCES Users (user_id), comment_can_edit INTEGER, comment_can_hide INTEGER, comment_content_id TEXT NOT NULL REFERENCES Contents (content_id), comment_created_at INTEGER NOT NULL, comment_is_liked INTEGER, comment_likes_count INTEGER, comment_links TEXT, comment_marked_as_relevant INTEGER, comment_parent_id TEXT REFERENCES Comments (comment_id), comment_replies_count INTEGER, comment_sync_insert_state INTEGER NOT NULL DEFAULT 0, comment_sync_update_mask INTEGER NOT NULL DEFAULT 0, comment_status TEXT, comment_text TEXT, comment_updated_at INTEGER, comment_version INTEGER, UNIQUE (comment_id) ON CONFLICT REPLACE)");

        // Seventeen columns are listed on both sides in the same order and are matched by
        // position. The old table must hold every selected column, including comment_status,
        // comment_can_edit, comment_links and comment_version, or the statement fails.
        database.execSQL("INSERT INTO Comments(comment_id, comment_author_id, comment_can_edit, comment_can_hide, comment_content_id, comment_created_at, comment_is_liked, comment_likes_count, comment_links, comment_marked_as_relevant, comment_parent_id, comment_replies_count, comment_sync_insert_state, comment_status, comment_text, comment_updated_at, comment_version ) SELECT comment_id, comment_author_id, comment_can_edit, comment_can_hide, comment_content_id, comment_created_at, comment_is_liked, comment_likes_count, comment_links, comment_marked_as_relevant, comment_parent_id, comment_replies_count, comment_sync_insert_state, comment_status, comment_text, comment_updated_at, comment_version FROM tmp_Comments");

        // This is reached only if the copy succeeded. A failed INSERT leaves tmp_Comments and its
        // rows in place.
        database.execSQL("DROP TABLE tmp_Comments");

        final TableOptions.Builder builder = TableOptions.newBuilder();
        builder.setSecondary();
        return builder.build();
    }

}
