/*
 * Adds a nullable TEXT notification_parent_generic_content column to Notifications and returns
 * TableOptions.DEFAULT. RebuildNotificationsTable's copy selects this column from the old table,
 * so that rebuild needs it present.
 */
package com.calvinor.android.provider.migrations;

import android.database.sqlite.SQLiteDatabase;
import com.calvinor.android.cursor.TableHolder;
import com.calvinor.android.cursor.TableHolder.TableOptions;

final class AddNotificationParentGenericContentColumn extends TableHolder {
    AddNotificationParentGenericContentColumn(SQLiteDatabase db) {
        super(db);
    }

    @Override public TableOptions getOptions() {
        getDatabase().execSQL("ALTER TABLE Notifications ADD COLUMN notification_parent_generic_content TEXT");

        return TableOptions.DEFAULT;
    }
}
