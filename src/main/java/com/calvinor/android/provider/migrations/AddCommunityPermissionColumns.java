/*
 * Adds five nullable INTEGER columns to Communities, covering follow, read and request-access
 * permissions, during getOptions and returns TableOptions.DEFAULT.
 */
package com.calvinor.android.provider.migrations;

import android.database.sqlite.SQLiteDatabase;
import com.calvinor.android.cursor.TableHolder;
import com.calvinor.android.cursor.TableHolder.TableOptions;

final class AddCommunityPermissionColumns extends TableHolder {
    AddCommunityPermissionColumns(final SQLiteDatabase db) {
        super(db);
    }

    @Override public TableOptions getOptions() {
        final SQLiteDatabase db = getDatabase();
        // Each statement adds one column, as SQLite's ADD COLUMN takes a single column. Nothing
        // here groups them, so a failure partway can leave earlier columns added, and a rerun then
        // fails on the first duplicate.
        db.execSQL("ALTER TABLE Communities ADD COLUMN community_can_follow INTEGER");

        db.execSQL("ALTER TABLE Communities ADD COLUMN community_can_read_description INTEGER");

        db.execSQL("ALTER TABLE Communities ADD COLUMN community_can_read_posts INTEGER");

        db.execSQL("ALTER TABLE Communities ADD COLUMN community_can_request_access INTEGER");

        db.execSQL("ALTER TABLE Communities ADD COLUMN community_is_request_access_pending INTEGER");

        return TableOptions.DEFAULT;
    }
}
