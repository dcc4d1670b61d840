/*
 * Adds a notification_channel column to Notifications and fills it for the rows already stored.
 * Each row's id and type are read through a cursor, the type is matched to a NotificationType, and
 * the matched type's channel server name is written back to the row with that id.
 */
package com.calvinor.android.provider.migrations;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;

import com.calvinor.android.cursor.CursorReader;
import com.calvinor.android.cursor.TableHolder;
import com.calvinor.android.http.model.NotificationType;

final class NotificationChannelColumn extends TableHolder {

    NotificationChannelColumn(@NonNull final SQLiteDatabase database) {
        super(database);
    }

    @NonNull
    @Override
    public TableOptions getOptions() {
        final SQLiteDatabase db = getDatabase();

        db.execSQL("ALTER TABLE Notifications ADD COLUMN notification_channel TEXT");

        // try-with-resources closes the cursor even if an update throws.
        try (final Cursor c = db
                .query("Notifications", NotificationColumns.PROJECTION, null, null, null, null, null)) {
            if (c != null) {
                while (c.moveToNext()) {
                    final String notificationId = CursorReader.readString(c, "notification_id");
                    final String type = CursorReader.readString(c, "notification_type");
                    final NotificationType notificationType = NotificationType.fromMatcher(type);
                    // A type that matches no NotificationType leaves that row's channel NULL.
                    if (notificationType != null) {
                        final ContentValues values = new ContentValues();
                        values.put("notification_channel", notificationType.getChannelType().getServerName());
                        db.update("Notifications", values, "notification_id = ?", new String[] {notificationId});
                    }
                }
            }
        }

        return TableOptions.DEFAULT;
    }

    interface NotificationColumns {

        @NonNull
        String[] PROJECTION = {"notification_id", "notification_type"};
    }
}
