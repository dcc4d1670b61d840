/*
 * Rebuilds Posts with a fixed set of eighteen columns when getOptions runs. The old table is
 * renamed to tmp_Posts, a new Posts is created, the named columns are copied across with INSERT
 * ... SELECT, and the temporary table is dropped. It returns options marked with setSecondary.
 */
package com.calvinor.android.provider.migrations;

import android.database.sqlite.SQLiteDatabase;
import com.calvinor.android.cursor.TableHolder;

/**
 * Recreates the Posts table and copies its rows over.
 */
final class RebuildPostsWithoutPinDetails extends TableHolder {

    RebuildPostsWithoutPinDetails(SQLiteDatabase db) {
        super(db);
    }

    /**
     * A column of the old Posts that is not in this list is not copied and disappears with
     * tmp_Posts, so a column added by an earlier ALTER survives only if it is named here. The old
     * table must hold all eighteen selected columns, or the INSERT fails with no such column. The
     * rename must come before the CREATE, since the name Posts has to be free.
     */
    @Override
    public TableOptions getOptions() {

        // post_sync_insert_state is copied explicitly, so its DEFAULT 0 does not replace NULLs. An
        // old row with NULL there, or with a NULL post_instance_id, breaks a NOT NULL constraint
        // and aborts the copy. Rows that share a post_id end as one row because of ON CONFLICT
        // REPLACE.
        SQLiteDatabase db = getDatabase();

        // tmp table for data
        db.execSQL("ALTER TABLE Posts RENAME TO tmp_Posts");

        // recreate target table
        db.execSQL("CREATE TABLE Posts (post_id TEXT NOT NULL, "
                + "post_author_id TEXT REFERENCES Users (user_id), "
                + "post_comments_count INTEGER, "
                + "post_community_id TEXT REFERENCES Communities (community_id), "
                + "post_content TEXT, "
                + "post_event_end_date INTEGER, "
                + "post_event_start_date INTEGER, "
                + "post_excerpt TEXT, "
                + "post_instance_id TEXT NOT NULL REFERENCES Instances (instance_id), "
                + "post_is_liked INTEGER, "
                + "post_is_pinned INTEGER, "
                + "post_likes_count INTEGER, "
                + "post_links TEXT, "
                + "post_publication_date INTEGER, "
                + "post_sync_insert_state INTEGER NOT NULL DEFAULT 0"
                + ", post_tag_ids TEXT, "
                + "post_title TEXT, "
                + "post_type TEXT, UNIQUE (post_id) ON CONFLICT REPLACE)");

        // insert back data from tmp table
        db.execSQL("INSERT INTO Posts(post_id, "
                + "post_author_id, "
                + "post_comments_count, "
                + "post_community_id, "
                + "post_content, "
                + "post_event_end_date, "
                + "post_event_start_date, "
                + "post_excerpt, "
                + "post_instance_id, "
                + "post_is_liked, "
                + "post_is_pinned, "
                + "post_likes_count, "
                + "post_links, "
                + "post_publication_date, "
                + "post_sync_insert_state, "
                + "post_tag_ids, "
                + "post_title, "
                + "post_type) "
                + "SELECT post_id, "
                + "post_author_id, "
                + "post_comments_count, "
                + "post_community_id, "
                + "post_content, "
                + "post_event_end_date, "
                + "post_event_start_date, "
                + "post_excerpt, "
                + "post_instance_id, "
                + "post_is_liked, "
                + "post_is_pinned, "
                + "post_likes_count, "
                + "post_links, "
                + "post_publication_date, "
                + "post_sync_insert_state, "
                + "post_tag_ids, "
                + "post_title, "
                + "post_type "
                + "FROM tmp_Posts");

        // drop tmp table
        db.execSQL("DROP TABLE tmp_Posts");

        TableOptions.Builder builder = TableOptions.newBuilder();
        builder.setSecondary();
        return builder.build();
    }

}
