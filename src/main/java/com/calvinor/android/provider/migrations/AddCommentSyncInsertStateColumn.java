/*
 * Adds sync_insert_state to Comments when getOptions runs, then returns options with the secondary
 * flag set.
 */
package com.calvinor.android.provider.migrations;

import android.database.sqlite.SQLiteDatabase;
import com.calvinor.android.cursor.TableHolder;
import com.calvinor.android.cursor.TableHolder.TableOptions;

final class AddCommentSyncInsertStateColumn extends TableHolder {
    AddCommentSyncInsertStateColumn(SQLiteDatabase db) {
        super(db);
    }

    @Override public TableOptions getOptions() {
        // SQLite accepts an added NOT NULL column only with a non-null default, and DEFAULT 0
        // meets that, so every existing comment reads 0 here.
        getDatabase().execSQL("ALTER TABLE Comments ADD COLUMN sync_insert_state INTEGER NOT NULL DEFAULT 0");

        final TableOptions.Builder builder = TableOptions.newBuilder();
        builder.setSecondary();

        return builder.build();
    }
}
