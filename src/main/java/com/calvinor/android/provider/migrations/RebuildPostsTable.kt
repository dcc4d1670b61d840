/*
 * Rebuilds the Posts table in four steps. It renames the table to tmp_Posts, creates the new
 * schema under the original name, copies every row across and drops tmp_Posts. It then returns
 * requirements with the secondary option set. The new schema has no post_mentions or
 * post_mentions_details column. If the old table had them, their values go away when tmp_Posts is
 * dropped.
 */
package com.calvinor.android.provider.migrations

import android.database.sqlite.SQLiteDatabase
import com.calvinor.android.cursor.TableHolder
import com.calvinor.android.cursor.TableHolder.TableOptions as PostUpgradeRequirements

/**
 * Migration that recreates the posts table and copies the existing rows into it.
 */
class RebuildPostsTable(
    db: SQLiteDatabase
) : TableHolder(db) {
    override fun getOptions(): PostUpgradeRequirements {
        database.run {
            execSQL("ALTER TABLE Posts RENAME TO tmp_Posts")
            // post_instance_id and post_sync_insert_state are NOT NULL, and the sync state
            // defaults to 0. Through ON CONFLICT REPLACE, rows sharing a post_id keep only the
            // last one copied.
            execSQL("CREATE TABLE Posts (post_id TEXT NOT NULL, post_author_id TEXT REFERENCES Users (user_id), post_can_delete INTEGER, post_can_edit INTEGER, post_comments_count INTEGER, post_community_id TEXT REFERENCES Communities (community_id), post_content TEXT, post_event_end_date INTEGER, post_event_start_date INTEGER, post_excerpt TEXT, post_has_relevant_comment INTEGER, post_instance_id TEXT NOT NULL REFERENCES Instances (instance_id), post_is_liked INTEGER, post_is_pinned INTEGER, post_likes_count INTEGER, post_links TEXT, post_pinned_in_communities_details TEXT, post_publication_date INTEGER, post_score TEXT, post_status_id TEXT, post_sync_insert_state INTEGER NOT NULL DEFAULT 0, post_tag_ids TEXT, post_tags TEXT, post_title TEXT, post_type TEXT, post_url TEXT, post_user_vote TEXT, post_version INTEGER, post_visible_in_communities_details TEXT, UNIQUE (post_id) ON CONFLICT REPLACE)")
            // INSERT ... SELECT matches the 29 columns by position, not by name, so both lists
            // must stay in the same order, or values land in the wrong column. Since sync state is
            // copied explicitly, its default never applies here. A NULL instance id in tmp_Posts
            // fails the insert.
            execSQL("INSERT INTO Posts (post_id, post_author_id, post_can_delete, post_can_edit, post_comments_count, post_community_id, post_content, post_event_end_date, post_event_start_date, post_excerpt, post_has_relevant_comment, post_instance_id, post_is_liked, post_is_pinned, post_likes_count, post_links, post_pinned_in_communities_details, post_publication_date, post_score, post_status_id, post_sync_insert_state, post_tag_ids, post_tags, post_title, post_type, post_url, post_user_vote, post_version, post_visible_in_communities_details) " +
                    "SELECT post_id, post_author_id, post_can_delete, post_can_edit, post_comments_count, post_community_id, post_content, post_event_end_date, post_event_start_date, post_excerpt, post_has_relevant_comment, post_instance_id, post_is_liked, post_is_pinned, post_likes_count, post_links, post_pinned_in_communities_details, post_publication_date, post_score, post_status_id, post_sync_insert_state, post_tag_ids, post_tags, post_title, post_type, post_url, post_user_vote, post_version, post_visible_in_communities_details " +
                    "FROM tmp_Posts")
            execSQL("DROP TABLE tmp_Posts")
        }

        return PostUpgradeRequirements.newBuilder()
            .setSecondary()
            .build()
    }
}
