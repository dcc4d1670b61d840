/*
 * Adds notification and following columns to Communities, then fills community_is_following from
 * each community's joined list row. The flag is false where community_list_is_only_subscribed is 0
 * and true where it is non-zero. The columns must exist before the updates. The two updates run in
 * this order, so a community matched by both selections ends up true. Rows whose joined value is
 * NULL match neither selection and keep NULL, and community_are_notifications_enabled stays NULL
 * for every row.
 */
package com.calvinor.android.provider.migrations;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calvinor.android.cursor.ContentValuesPutters;
import com.calvinor.android.cursor.CursorRowSet;
import com.calvinor.android.cursor.CursorUtils;
import com.calvinor.android.cursor.SelectionBuilder;
import com.calvinor.android.cursor.TableHolder;

import java.util.List;

final class CommunityFollowingMigration extends TableHolder {
  CommunityFollowingMigration(final SQLiteDatabase database) {
    super(database);
  }

  @Override
  public TableOptions getOptions() {
    final SQLiteDatabase database = getDatabase();

    database.execSQL("ALTER TABLE Communities ADD COLUMN community_are_notifications_enabled INTEGER");
    database.execSQL("ALTER TABLE Communities ADD COLUMN community_is_following INTEGER");

    updateIsFollowingColumn(database, "community_list_is_only_subscribed == 0", false);
    updateIsFollowingColumn(database, "community_list_is_only_subscribed != 0", true);


    return TableOptions.DEFAULT;
  }

  /**
   * Queries the ids of communities matching selection, then sets the flag on all of them in one
   * UPDATE built from an IN clause. When the cursor has no rows, nothing is updated.
   * try-with-resources closes the cursor even if the update throws.
   */
  private void updateIsFollowingColumn(final SQLiteDatabase db, final String selection, final boolean isFollowing) {
    final String tableNameAndColumns = "Communities LEFT JOIN CommunityListsCommunitiesView ON community_id = community_list_community__community_id LEFT JOIN CommunityLists ON community_list_community__community_list_request_id = community_list_request_id LEFT JOIN Instances ON community_instance_id = instance_id";
    try (final Cursor communitiesCursor = db.query(tableNameAndColumns, Projection.columns,
            selection, null, null, null, null)) {
      if (CursorUtils.moveToFirst(communitiesCursor)) {
        final List<String> ids = CursorRowSet.of(communitiesCursor).asList(0);
        final String condition = SelectionBuilder.inClause("community_id", ids);
        final ContentValues contentValues = new ContentValues();
        ContentValuesPutters.putBoolean(contentValues, "community_is_following", isFollowing);
        db.update("Communities", contentValues, condition, null);
      }
    }
  }

  static final class Projection {
    static final String[] columns = new String[]{
            "community_id"
    };
  }
}
