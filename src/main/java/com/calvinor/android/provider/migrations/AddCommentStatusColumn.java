/*
 * Adds a TEXT comment_status column to Comments as a side effect of getOptions, then returns
 * options with the secondary flag set. Existing comments read NULL there, and a second call fails
 * on the duplicate column.
 */
package com.calvinor.android.provider.migrations;

import android.database.sqlite.SQLiteDatabase;
import com.calvinor.android.cursor.TableHolder;
import com.calvinor.android.cursor.TableHolder.TableOptions;

final class AddCommentStatusColumn extends TableHolder {
    AddCommentStatusColumn(final SQLiteDatabase database) {
        super(database);
    }

    @Override public TableOptions getOptions() {
        getDatabase().execSQL("ALTER TABLE Comments ADD COLUMN comment_status TEXT");

        final TableOptions.Builder builder = TableOptions.newBuilder();
        builder.setSecondary();
        return builder.build();
    }
}
