/*
 * Adds the nullable notification_comment_details TEXT column to Notifications, so existing rows
 * read NULL, and returns TableOptions.DEFAULT.
 */
package com.calvinor.android.provider.migrations;

import android.database.sqlite.SQLiteDatabase;

import com.calvinor.android.cursor.TableHolder;

final class NotificationCommentDetailsMigration extends TableHolder {
  NotificationCommentDetailsMigration(final SQLiteDatabase database) {
    super(database);
  }

  @Override
  public TableOptions getOptions() {
    // Runs once only: SQLite rejects adding a column that already exists.
    getDatabase().execSQL("ALTER TABLE Notifications ADD COLUMN notification_comment_details TEXT");
    return TableOptions.DEFAULT;
  }
}
