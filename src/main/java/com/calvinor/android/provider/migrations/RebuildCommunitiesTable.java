/*
 * Rebuilds Communities inside getOptions. It first adds community_description to the old table,
 * then renames that table to tmp_Communities, creates a fresh Communities with the full
 * fourteen-column list, copies every row across with INSERT ... SELECT, and drops the temporary
 * table. It returns options marked with setPrimary.
 */
package com.calvinor.android.provider.migrations;

import android.database.sqlite.SQLiteDatabase;
import com.calvinor.android.cursor.TableHolder;

/**
 * Adds column community_description and rebuilds the Communities table.
 */
final class RebuildCommunitiesTable extends TableHolder {

    RebuildCommunitiesTable(SQLiteDatabase db) {
        super(db);
    }

    @Override
    public TableOptions getOptions() {

        // The copy selects each listed column from tmp_Communities, so the old table must already
        // hold all of them or the INSERT fails with no such column; adding community_description
        // first is what lets the SELECT name it, copying NULLs. The new table makes
        // community_instance_id NOT NULL, so an old row with NULL there aborts the copy. A
        // duplicate community_id leaves a single row through ON CONFLICT REPLACE.
        // community_can_mark_relevant is declared INTEGER here, so text such as '1' is stored as
        // the integer 1.
        SQLiteDatabase db = getDatabase();

        // tmp table for data
        db.execSQL("ALTER TABLE Communities ADD COLUMN community_description TEXT");
        // Renaming first frees the name Communities for the CREATE that follows. The old rows stay
        // readable as tmp_Communities until the final DROP.
        db.execSQL("ALTER TABLE Communities RENAME TO tmp_Communities");

        // recreate target table with new field
        db.execSQL("CREATE TABLE Communities (community_id TEXT NOT NULL, "
                + "community_are_notifications_enabled INTEGER, "
                + "community_can_contribute INTEGER, "
                + "community_can_mark_relevant INTEGER, "
                + "community_description TEXT, "
                + "community_drive_folder TEXT, "
                + "community_instance_id TEXT NOT NULL REFERENCES Instances (instance_id), "
                + "community_is_following INTEGER, "
                + "community_post_statuses TEXT, "
                + "community_post_types TEXT, "
                + "community_tag_uuids TEXT, "
                + "community_tags_details TEXT, "
                + "community_thumbnail TEXT, "
                + "community_title TEXT, UNIQUE (community_id) ON CONFLICT REPLACE)");

        // insert back data from tmp table
        db.execSQL("INSERT INTO Communities(community_id, "
                + "community_are_notifications_enabled, "
                + "community_can_contribute, "
                + "community_can_mark_relevant, "
                + "community_description, "
                + "community_drive_folder, "
                + "community_instance_id, "
                + "community_is_following, "
                + "community_post_statuses, "
                + "community_post_types, "
                + "community_tag_uuids, "
                + "community_tags_details, "
                + "community_thumbnail, " + "community_title) "
                + "SELECT community_id, "
                + "community_are_notifications_enabled, "
                + "community_can_contribute, "
                + "community_can_mark_relevant, "
                + "community_description, "
                + "community_drive_folder, "
                + "community_instance_id, "
                + "community_is_following, "
                + "community_post_statuses, "
                + "community_post_types, "
                + "community_tag_uuids, "
                + "community_tags_details, "
                + "community_thumbnail, " + "community_title " + "FROM tmp_Communities");

        // drop tmp table
        db.execSQL("DROP TABLE tmp_Communities");

        TableOptions.Builder builder = TableOptions.newBuilder();
        builder.setPrimary();
        return builder.build();
    }
}
