/*
 * Creates SystemNotifications, whose rows may link to a Notifications row, and returns options
 * with the primary flag set.
 */
package com.calvinor.android.provider.migrations;

import android.database.sqlite.SQLiteDatabase;
import com.calvinor.android.cursor.TableHolder;
import com.calvinor.android.cursor.TableHolder.TableOptions;

final class CreateSystemNotificationsTable extends TableHolder {
    CreateSystemNotificationsTable(final SQLiteDatabase db) {
        super(db);
    }

    @Override public TableOptions getOptions() {
        // Uniqueness is on the id and tag pair. Id 7 with tag X and id 7 with tag Y are two rows,
        // while another insert of id 7 with tag X replaces the first.
        getDatabase().execSQL("CREATE TABLE SystemNotifications (system_notification_id INTEGER NOT NULL, system_notification_notification_id TEXT REFERENCES Notifications (notification_id), system_notification_state TEXT, system_notification_tag TEXT NOT NULL, system_notification_update_date INTEGER, UNIQUE (system_notification_id, system_notification_tag) ON CONFLICT REPLACE)");

        final TableOptions.Builder builder = TableOptions.newBuilder();
        builder.setPrimary();
        return builder.build();
    }
}
