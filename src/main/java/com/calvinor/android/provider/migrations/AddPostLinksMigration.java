/*
 * getOptions makes the schema change as a side effect, then returns options with only the
 * secondary flag set.
 */
package com.calvinor.android.provider.migrations;

import android.database.sqlite.SQLiteDatabase;

import com.calvinor.android.cursor.TableHolder;

/**
 * Adds the post_links column to Posts table.
 */
final class AddPostLinksMigration extends TableHolder {

  AddPostLinksMigration(final SQLiteDatabase database) {
    super(database);
  }

  @Override
  public TableOptions getOptions() {
    final SQLiteDatabase db = getDatabase();
    // SQLite rejects a duplicate column, so this runs once, before post_links exists. Existing
    // rows read NULL.
    db.execSQL("ALTER TABLE Posts ADD COLUMN post_links TEXT");
    TableOptions.Builder builder = TableOptions.newBuilder();
    builder.setSecondary();
    return builder.build();
  }
}
