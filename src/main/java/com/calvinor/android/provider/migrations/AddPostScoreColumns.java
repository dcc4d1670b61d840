/*
 * Alters Posts during getOptions and returns options with the secondary flag set. Both columns are
 * TEXT with no default, so existing posts read NULL for score and vote.
 */
package com.calvinor.android.provider.migrations;

import android.database.sqlite.SQLiteDatabase;
import com.calvinor.android.cursor.TableHolder;
import com.calvinor.android.cursor.TableHolder.TableOptions;

/**
 * Add the column {@code post_score} and {@code post_user_vote} to the post table.
 */
final class AddPostScoreColumns extends TableHolder {
    AddPostScoreColumns(final SQLiteDatabase db) {
        super(db);
    }

    @Override public TableOptions getOptions() {
        final SQLiteDatabase db = getDatabase();
        // Two statements are needed because SQLite adds one column per ALTER. A repeat run fails
        // here on the duplicate column.
        db.execSQL("ALTER TABLE Posts ADD COLUMN post_score TEXT");
        db.execSQL("ALTER TABLE Posts ADD COLUMN post_user_vote TEXT");

        final TableOptions.Builder builder = TableOptions.newBuilder();
        builder.setSecondary();
        return builder.build();
    }
}
