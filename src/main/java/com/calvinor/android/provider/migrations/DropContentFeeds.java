/*
 * Removes the two ContentFeeds tables and three views when getOptions runs, and returns
 * TableOptions.DEFAULT.
 */
package com.calvinor.android.provider.migrations;

import android.database.sqlite.SQLiteDatabase;
import com.calvinor.android.cursor.TableHolder;

final class DropContentFeeds extends TableHolder {

    DropContentFeeds(SQLiteDatabase db) {
        super(db);
    }

    @Override
    public TableOptions getOptions() {
        SQLiteDatabase db = getDatabase();
        // IF EXISTS turns each drop into a no-op when the object is absent, so this step succeeds
        // whether or not those tables or views were ever created.
        db.execSQL("DROP TABLE IF EXISTS ContentFeeds");
        db.execSQL("DROP TABLE IF EXISTS ContentFeeds_Contents");
        db.execSQL("DROP VIEW IF EXISTS "
                + "ContentFeedsContentsView");
        db.execSQL("DROP VIEW IF EXISTS "
                + "LatestContentFeedsView");
        db.execSQL("DROP VIEW IF EXISTS "
                + "LatestHighlightedContentFeedsView");
        return TableOptions.DEFAULT;
    }

}
