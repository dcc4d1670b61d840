/*
 * Creates the Communities table during getOptions and returns options with the primary flag set.
 */
package com.calvinor.android.provider.migrations;

import android.database.sqlite.SQLiteDatabase;
import com.calvinor.android.cursor.TableHolder;
import com.calvinor.android.cursor.TableHolder.TableOptions;

final class CreateCommunitiesTable extends TableHolder {
    CreateCommunitiesTable(final SQLiteDatabase db) {
        super(db);
    }

    @Override public TableOptions getOptions() {
        // community_id is unique with ON CONFLICT REPLACE, so inserting a community whose id
        // already exists deletes the old row and stores the new one instead of failing. The
        // instance id is required on every row.
        getDatabase().execSQL("CREATE TABLE Communities (community_id TEXT NOT NULL, community_instance_id TEXT NOT NULL REFERENCES Instances (instance_id), community_tag_uuids TEXT, community_tags_details TEXT, community_template TEXT, community_thumbnail TEXT, community_title TEXT, UNIQUE (community_id) ON CONFLICT REPLACE)");

        final TableOptions.Builder builder = TableOptions.newBuilder();
        builder.setPrimary();
        return builder.build();
    }
}
