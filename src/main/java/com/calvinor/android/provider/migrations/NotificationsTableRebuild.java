/*
 * Rebuilds Notifications with ten fixed columns, NOT NULL rules, references to Customers and
 * Instances and a UNIQUE notification_id, copying the stored rows across, then returns options
 * built with setPrimary.
 */
package com.calvinor.android.provider.migrations;

import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;

import com.calvinor.android.cursor.TableHolder;

final class NotificationsTableRebuild extends TableHolder {

    NotificationsTableRebuild(@NonNull final SQLiteDatabase database) {
        super(database);
    }

    @NonNull
    @Override
    public TableOptions getOptions() {
        final SQLiteDatabase db = getDatabase();
        // The rename must come before the create so the new table can take the name Notifications.
        db.execSQL("ALTER TABLE Notifications RENAME TO tmp_Notifications");

        db.execSQL("CREATE TABLE Notifications (notification_id TEXT NOT NULL, notification_creation_date INTEGER NOT NULL, notification_customer_id TEXT NOT NULL REFERENCES Customers (customer_id), notification_generic_content TEXT, notification_instance_id TEXT NOT NULL REFERENCES Instances (instance_id), notification_is_read INTEGER, notification_parent_generic_content TEXT, notification_priority INTEGER NOT NULL, notification_type TEXT, notification_update_date INTEGER NOT NULL, UNIQUE (notification_id) ON CONFLICT REPLACE)");
        // Only these ten columns are copied, so any other column of the old table is not carried
        // over; a null in a NOT NULL column makes the insert fail, and a repeated notification_id
        // replaces the earlier row.
        db.execSQL("INSERT INTO Notifications(notification_id, notification_creation_date, notification_customer_id, notification_generic_content, notification_instance_id, notification_is_read, notification_parent_generic_content, notification_priority, notification_type, notification_update_date) SELECT notification_id, notification_creation_date, notification_customer_id, notification_generic_content, notification_instance_id, notification_is_read, notification_parent_generic_content, notification_priority, notification_type, notification_update_date FROM tmp_Notifications");

        db.execSQL("DROP TABLE tmp_Notifications");

        final TableOptions.Builder builder = TableOptions.newBuilder();
        builder.setPrimary();
        return builder.build();
    }
}
