/*
 * Rebuilds Notifications by renaming the old table aside, creating a new table that also has
 * notification_link and notification_title, copying the twelve shared columns across and dropping
 * the old copy. The rename must come first so the new table can take the name Notifications. It
 * returns options with only the primary flag set.
 */
package com.calvinor.android.provider.migrations

import android.database.sqlite.SQLiteDatabase
import com.calvinor.android.cursor.TableHolder
import com.calvinor.android.cursor.TableHolder.TableOptions as PostUpgradeRequirements

/**
 * Rebuilds Notifications table with updated columns.
 * The rows are copied from the old table; notification_link and notification_title start empty.
 */
internal class RebuildNotificationsWithLinkAndTitle(db: SQLiteDatabase) : TableHolder(db) {

    override fun getOptions(): PostUpgradeRequirements {
            database.apply {

                execSQL("ALTER TABLE Notifications RENAME TO tmp_Notifications")

                execSQL(
                    "CREATE TABLE Notifications (notification_id TEXT NOT NULL, notification_channel TEXT, notification_comment_details TEXT, notification_creation_date INTEGER NOT NULL, notification_customer_id TEXT NOT NULL REFERENCES Customers (customer_id), notification_generic_content TEXT, notification_instance_id TEXT REFERENCES Instances (instance_id), notification_is_read INTEGER, notification_link TEXT, notification_parent_generic_content TEXT, notification_priority INTEGER NOT NULL, notification_title TEXT, notification_type TEXT, notification_update_date INTEGER NOT NULL, UNIQUE (notification_id) ON CONFLICT REPLACE)"
                )

                // A NULL in any NOT NULL source column, such as notification_creation_date, aborts
                // the whole INSERT. Rows that repeat a notification_id keep only the last one
                // copied, through ON CONFLICT REPLACE.
                execSQL(
                    "INSERT INTO Notifications(notification_id, notification_channel, notification_comment_details, notification_creation_date, notification_customer_id, notification_generic_content, notification_instance_id, notification_is_read, notification_parent_generic_content, notification_priority, notification_type, notification_update_date) SELECT notification_id, notification_channel, notification_comment_details, notification_creation_date, notification_customer_id, notification_generic_content, notification_instance_id, notification_is_read, notification_parent_generic_content, notification_priority, notification_type, notification_update_date FROM tmp_Notifications"
                )

                // The drop runs only after the copy, so a failing INSERT leaves the old rows in
                // tmp_Notifications.
                execSQL(
                    "DROP TABLE tmp_Notifications"
                )
            }

            return PostUpgradeRequirements.newBuilder().setPrimary().build()
        }
}
