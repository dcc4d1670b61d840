/*
 * Rebuilds Notifications with a new content details type column and returns options with the
 * primary flag set. The steps run in a set order: rename the old table, create the new one under
 * the original name, copy by position, then drop the old copy.
 */
package com.calvinor.android.provider.migrations;

import android.database.sqlite.SQLiteDatabase;
import com.calvinor.android.cursor.TableHolder;
import com.calvinor.android.cursor.TableHolder.TableOptions;

final class RebuildNotificationsTable extends TableHolder {
    RebuildNotificationsTable(final SQLiteDatabase db) {
        super(db);
    }

    @Override public TableOptions getOptions() {
        final SQLiteDatabase db = getDatabase();

        // Rebuild the table through a temporary copy; the new content details type column starts empty
        db.execSQL("ALTER TABLE Notifications RENAME TO tmp_Notifications");

        // The rebuilt layout has no notification_generic_content_type column, which
        // CreateNotificationTables defined. Values there are lost when tmp_Notifications is
        // dropped.
        db.execSQL("CREATE TABLE Notifications (notification_id TEXT NOT NULL, notification_content_details_type TEXT, notification_creation_date INTEGER NOT NULL, notification_customer_id TEXT NOT NULL REFERENCES Customers (customer_id), notification_generic_content TEXT, notification_instance_id TEXT NOT NULL REFERENCES Instances (instance_id), notification_is_read INTEGER, notification_parent_generic_content TEXT, notification_priority INTEGER NOT NULL, notification_type TEXT, notification_update_date INTEGER NOT NULL, UNIQUE (notification_id) ON CONFLICT REPLACE)");

        // Ten columns are copied by position. The SELECT reads
        // notification_parent_generic_content, so the old table needs it from
        // AddNotificationParentGenericContentColumn, or the statement fails and tmp_Notifications
        // is left behind.
        db.execSQL("INSERT INTO Notifications(notification_id, notification_creation_date, notification_customer_id, notification_generic_content, notification_instance_id, notification_is_read, notification_parent_generic_content, notification_priority, notification_type, notification_update_date) SELECT notification_id, notification_creation_date, notification_customer_id, notification_generic_content, notification_instance_id, notification_is_read, notification_parent_generic_content, notification_priority, notification_type, notification_update_date FROM tmp_Notifications");

        db.execSQL("DROP TABLE tmp_Notifications");

        final TableOptions.Builder builder = TableOptions.newBuilder();
        builder.setPrimary();
        return builder.build();
    }

}
