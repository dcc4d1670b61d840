/*
 * Creates three tables: Posts, PostLists with one row per request id and its paging state, and
 * PostLists_Posts, which joins each request to its posts by position. Returns options with both
 * the primary and secondary flags set.
 */
package com.calvinor.android.provider.migrations;

import android.database.sqlite.SQLiteDatabase;
import com.calvinor.android.cursor.TableHolder;
import com.calvinor.android.cursor.TableHolder.TableOptions;

final class CreatePostTables extends TableHolder {
    CreatePostTables(final SQLiteDatabase db) {
        super(db);
    }

    @Override public TableOptions getOptions() {
        final SQLiteDatabase db = getDatabase();

        // Only post_id and post_instance_id are NOT NULL. The author and every other field may be
        // NULL, and a repeated post_id replaces the existing row.
        db.execSQL("CREATE TABLE Posts (post_id TEXT NOT NULL, post_author_id TEXT REFERENCES Users (user_id), post_comments_count INTEGER, post_content TEXT, post_excerpt TEXT, post_instance_id TEXT NOT NULL REFERENCES Instances (instance_id), post_is_liked INTEGER, post_is_pinned INTEGER, post_likes_count INTEGER, post_pin_details TEXT, post_publication_date INTEGER, UNIQUE (post_id) ON CONFLICT REPLACE)");

        // A list may name a community or leave post_list_community_id NULL.
        db.execSQL("CREATE TABLE PostLists (post_list_community_id TEXT REFERENCES Communities (community_id), post_list_cursor TEXT, post_list_has_more INTEGER, post_list_is_only_pinned INTEGER, post_list_request_id TEXT NOT NULL, post_list_request_date INTEGER, UNIQUE (post_list_request_id) ON CONFLICT REPLACE)");

        // Uniqueness is on the pair of request id and post id, so a post stored twice for one
        // request keeps its later position and pinned flag.
        db.execSQL("CREATE TABLE PostLists_Posts (post_list_post__post_list_request_id TEXT NOT NULL REFERENCES PostLists(post_list_request_id), post_list_post__post_id TEXT NOT NULL REFERENCES Posts (post_id), post_list_post__is_pinned INTEGER, post_list_post__position INTEGER, UNIQUE (post_list_post__post_list_request_id, post_list_post__post_id) ON CONFLICT REPLACE)");

        final TableOptions.Builder builder = TableOptions.newBuilder();
        builder.setPrimary();
        builder.setSecondary();
        return builder.build();
    }
}
