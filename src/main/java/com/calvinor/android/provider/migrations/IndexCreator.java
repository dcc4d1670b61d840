/*
 * Adds secondary indexes to the tables made by CreateTablesMigration, mostly on the foreign-key
 * columns used to look up or join rows, plus community_position. createIndexes can be called more
 * than once, because each statement uses IF NOT EXISTS and skips an index that already exists.
 */
package com.calvinor.android.provider.migrations;

import android.database.sqlite.SQLiteDatabase;

import java.util.Objects;

public final class IndexCreator {
  /**
   * Assigned only in the constructor and never reassigned, though not declared final.
   */
  private SQLiteDatabase mDatabase;

  public IndexCreator(final SQLiteDatabase database) {
    // Fails fast with NullPointerException here rather than at the first execSQL call.
    mDatabase = Objects.requireNonNull(database);
  }

  /**
   * The tables must already exist; otherwise SQLite raises an error at the first missing one and
   * leaves the indexes made before it in place. IF NOT EXISTS matches by index name only, so
   * changing the column behind an existing name here has no effect on databases that already have
   * that index.
   */
  public void createIndexes() {
    mDatabase.execSQL("CREATE INDEX IF NOT EXISTS idx_comment_author_id ON Comments(comment_author_id)");
    mDatabase.execSQL("CREATE INDEX IF NOT EXISTS idx_comment_content_id ON Comments(comment_content_id)");
    mDatabase.execSQL("CREATE INDEX IF NOT EXISTS idx_comment_parent_id ON Comments(comment_parent_id)");
    mDatabase.execSQL("CREATE INDEX IF NOT EXISTS idx_community_instance_id ON Communities(community_instance_id)");
    mDatabase.execSQL("CREATE INDEX IF NOT EXISTS idx_community_position ON Communities(community_position)");
    mDatabase.execSQL("CREATE INDEX IF NOT EXISTS idx_content_author_id ON Contents(content_author_id)");
    mDatabase.execSQL("CREATE INDEX IF NOT EXISTS idx_content_instance_id ON Contents(content_instance_id)");
    mDatabase.execSQL("CREATE INDEX IF NOT EXISTS idx_content_writer_id ON Contents(content_writer_id)");
    mDatabase.execSQL("CREATE INDEX IF NOT EXISTS idx_content_widget_content_id ON ContentWidgets(content_widget_content_id)");
    mDatabase.execSQL("CREATE INDEX IF NOT EXISTS idx_document_instance_id ON Documents(document_instance_id)");
    mDatabase.execSQL("CREATE INDEX IF NOT EXISTS idx_notification_customer_id ON Notifications(notification_customer_id)");
    mDatabase.execSQL("CREATE INDEX IF NOT EXISTS idx_notification_instance_id ON Notifications(notification_instance_id)");
    mDatabase.execSQL("CREATE INDEX IF NOT EXISTS idx_notification_action_notification_id ON NotificationActions(notification_action_notification_id)");
    mDatabase.execSQL("CREATE INDEX IF NOT EXISTS idx_notification_action_sender_id ON NotificationActions(notification_action_sender_id)");
    mDatabase.execSQL("CREATE INDEX IF NOT EXISTS idx_post_author_id ON Posts(post_author_id)");
    mDatabase.execSQL("CREATE INDEX IF NOT EXISTS idx_post_community_id ON Posts(post_community_id)");
    mDatabase.execSQL("CREATE INDEX IF NOT EXISTS idx_post_instance_id ON Posts(post_instance_id)");
    mDatabase.execSQL("CREATE INDEX IF NOT EXISTS idx_system_notification_notification_id ON SystemNotifications(system_notification_notification_id)");
    mDatabase.execSQL("CREATE INDEX IF NOT EXISTS idx_user_customer_id ON Users(user_customer_id)");
  }
}
