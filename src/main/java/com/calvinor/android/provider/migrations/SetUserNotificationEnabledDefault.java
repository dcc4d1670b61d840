/*
 * Writes one value into user_setting_is_mobile_notification_enabled during getOptions and returns
 * TableOptions.DEFAULT. The column must already exist, which AddUserNotificationEnabledColumn
 * provides.
 */
package com.calvinor.android.provider.migrations;

import android.database.sqlite.SQLiteDatabase;
import com.calvinor.android.cursor.SelectionBuilder;
import com.calvinor.android.cursor.TableHolder;
import com.calvinor.android.cursor.TableHolder.TableOptions;

/**
 * Set the notification enabled flag to true for all existing users.
 */
final class SetUserNotificationEnabledDefault extends TableHolder {
    SetUserNotificationEnabledDefault(SQLiteDatabase db) {
        super(db);
    }

    @Override public TableOptions getOptions() {
        // There is no WHERE clause, so every row present at this point is updated. Users inserted
        // later without the column read NULL, since the column has no default.
        getDatabase().execSQL("UPDATE Users SET user_setting_is_mobile_notification_enabled = "
                + SelectionBuilder.booleanToInt(Boolean.TRUE));

        return TableOptions.DEFAULT;
    }
}
