/*
 * Drops three views and the two post list tables during getOptions, then returns
 * TableOptions.DEFAULT.
 */
package com.calvinor.android.provider.migrations;

import android.database.sqlite.SQLiteDatabase;
import com.calvinor.android.cursor.TableHolder;
import com.calvinor.android.cursor.TableHolder.TableOptions;

/**
 * Drop the post list views and tables.
 */
final class DropPostListTables extends TableHolder {
    DropPostListTables(final SQLiteDatabase db) {
        super(db);
    }

    @Override public TableOptions getOptions() {
        final SQLiteDatabase db = getDatabase();
        // IF EXISTS turns each drop into a no-op when the object is absent. This runs without
        // error on a database that never had these views or tables.
        db.execSQL("DROP VIEW IF EXISTS PostListsPostsView");
        db.execSQL("DROP VIEW IF EXISTS LatestPostListsView");
        db.execSQL("DROP VIEW IF EXISTS LatestPinnedPostListsView");

        db.execSQL("DROP TABLE IF EXISTS PostLists");
        db.execSQL("DROP TABLE IF EXISTS PostLists_Posts");

        return TableOptions.DEFAULT;
    }
}
