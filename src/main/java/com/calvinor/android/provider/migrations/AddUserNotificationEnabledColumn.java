/*
 * Alters Users during getOptions and returns TableOptions.DEFAULT. The INTEGER column has no
 * default, so existing users, and new ones whose inserts omit it, read NULL;
 * SetUserNotificationEnabledDefault writes every existing row.
 */
package com.calvinor.android.provider.migrations;

import android.database.sqlite.SQLiteDatabase;
import com.calvinor.android.cursor.TableHolder;
import com.calvinor.android.cursor.TableHolder.TableOptions;

/**
 * This migration adds the is_mobile_notification_enabled column to the user entity.
 */
final class AddUserNotificationEnabledColumn extends TableHolder {
    AddUserNotificationEnabledColumn(final SQLiteDatabase db) {
        super(db);
    }

    @Override public TableOptions getOptions() {
        getDatabase().execSQL("ALTER TABLE Users ADD COLUMN user_setting_is_mobile_notification_enabled INTEGER");

        return TableOptions.DEFAULT;
    }
}
