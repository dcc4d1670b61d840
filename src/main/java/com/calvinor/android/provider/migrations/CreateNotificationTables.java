/*
 * Creates Notifications and NotificationActions during getOptions and returns options with both
 * the primary and secondary flags set. Each action row points at one notification and at the user
 * who sent it.
 */
package com.calvinor.android.provider.migrations;

import android.database.sqlite.SQLiteDatabase;
import com.calvinor.android.cursor.TableHolder;
import com.calvinor.android.cursor.TableHolder.TableOptions;

final class CreateNotificationTables extends TableHolder {
    CreateNotificationTables(SQLiteDatabase db) {
        super(db);
    }

    @Override public TableOptions getOptions() {
        final SQLiteDatabase db = getDatabase();

        // notification_id is unique with REPLACE, so reinserting by id swaps the row. The creation
        // date, update date, priority, customer and instance are NOT NULL, so an insert missing
        // any of them fails.
        db.execSQL("CREATE TABLE Notifications (notification_id TEXT NOT NULL, notification_creation_date INTEGER NOT NULL, notification_customer_id TEXT NOT NULL REFERENCES Customers (customer_id), notification_generic_content TEXT, notification_generic_content_type TEXT, notification_instance_id TEXT NOT NULL REFERENCES Instances (instance_id), notification_is_read INTEGER, notification_priority INTEGER NOT NULL, notification_type TEXT, notification_update_date INTEGER NOT NULL, UNIQUE (notification_id) ON CONFLICT REPLACE)");

        // Action ids are unique on their own, not per notification, so the same action id stored
        // under another notification replaces the earlier row.
        db.execSQL("CREATE TABLE NotificationActions (notification_action_id TEXT NOT NULL, notification_action_creation_date INTEGER NOT NULL, notification_action_notification_id TEXT NOT NULL REFERENCES Notifications (notification_id), notification_action_sender_id TEXT NOT NULL REFERENCES Users (user_id), notification_action_status TEXT, UNIQUE (notification_action_id) ON CONFLICT REPLACE)");

        final TableOptions.Builder builder = TableOptions.newBuilder();
        builder.setPrimary();
        builder.setSecondary();
        return builder.build();
    }
}
