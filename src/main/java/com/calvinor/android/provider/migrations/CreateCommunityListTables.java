/*
 * Creates CommunityLists, with one row per request id holding a paging cursor, a has-more flag and
 * a request date, and CommunityLists_Communities, which joins each request to its communities with
 * a position and a subscription flag. Returns options with the secondary flag set.
 */
package com.calvinor.android.provider.migrations;

import android.database.sqlite.SQLiteDatabase;
import com.calvinor.android.cursor.TableHolder;
import com.calvinor.android.cursor.TableHolder.TableOptions;

final class CreateCommunityListTables extends TableHolder {
    CreateCommunityListTables(final SQLiteDatabase db) {
        super(db);
    }

    @Override public TableOptions getOptions() {
        final SQLiteDatabase db = getDatabase();

        db.execSQL("CREATE TABLE CommunityLists (community_list_cursor TEXT, community_list_has_more INTEGER, community_list_is_only_subscribed INTEGER, community_list_request_id TEXT NOT NULL, community_list_request_date INTEGER, UNIQUE (community_list_request_id) ON CONFLICT REPLACE)");

        // The pair of request id and community id is unique with REPLACE. Storing the same
        // community twice for one request keeps only the later row, while one community can still
        // appear under many requests.
        db.execSQL("CREATE TABLE CommunityLists_Communities (community_list_community__community_list_request_id TEXT NOT NULL REFERENCES CommunityLists (community_list_request_id), community_list_community__community_id TEXT NOT NULL REFERENCES Communities (community_id), community_list_community__is_subscribed INTEGER, community_list_community__position INTEGER, UNIQUE (community_list_community__community_list_request_id, community_list_community__community_id) ON CONFLICT REPLACE)");

        final TableOptions.Builder builder = TableOptions.newBuilder();
        builder.setSecondary();
        return builder.build();
    }
}
