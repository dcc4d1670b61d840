/*
 * Rebuilds WidgetVideo so that rows are unique per pair of widget id and content id, and carries
 * the localized video data over from the old table. getOptions must keep this order: create the
 * new table under a temporary name, define a view over widgets, their items and the old video
 * rows, copy from the view, drop the old table and the view, then rename. It returns options with
 * only the secondary flag set.
 */
package com.calvinor.android.provider.migrations

import android.database.sqlite.SQLiteDatabase
import com.calvinor.android.cursor.TableHolder
import com.calvinor.android.cursor.TableHolder.TableOptions as PostUpgradeRequirements

internal class MigrateWidgetVideoTable(db: SQLiteDatabase) : TableHolder(db) {

    override fun getOptions(): PostUpgradeRequirements {
            database.apply {
                execSQL(
                    "CREATE TABLE tmp_WidgetVideo (widget_video_id TEXT NOT NULL, widget_video_content_id TEXT NOT NULL, widget_video_localized_data TEXT, UNIQUE (widget_video_id, widget_video_content_id) ON CONFLICT REPLACE)"
                )

                // Inside the view, the alias tmp_WidgetVideo names the old WidgetVideo table, not
                // the table just created, so the copy reads the old data. The item join repeats a
                // widget once per item: a widget with three items gives three rows with the same
                // id pair.
                execSQL(
                    "CREATE VIEW tmp_WidgetView AS " +
                            "SELECT " +
                            "ContentWidgets.content_widget_id, " +
                            "ContentWidgets.content_widget_content_id, " +
                            "ContentWidgets.content_widget_position, " +
                            "ContentWidgets.content_widget_specific_data, " +
                            "ContentWidgets.content_widget_title, " +
                            "ContentWidgets.content_widget_type, " +
                            "content_widget_widget_item__widget_item_id AS content_widget_item_id, " +
                            "content_widget_widget_item__position AS content_widget_item_position, " +
                            "tmp_WidgetVideo.widget_video_id AS content_widget_item_video_id, " +
                            "tmp_WidgetVideo.widget_video_localized_data AS content_widget_item_video_localized_data " +
                            "FROM ContentWidgets " +
                            "LEFT JOIN ContentWidgets_WidgetItem ON content_widget_id = ContentWidgets_WidgetItem.content_widget_widget_item__content_widget_id AND content_widget_content_id = ContentWidgets_WidgetItem.content_widget_widget_item__content_widget_content_id " +
                            "LEFT JOIN WidgetVideo AS tmp_WidgetVideo ON content_widget_id = tmp_WidgetVideo.widget_video_id " +
                            "ORDER BY content_widget_position, content_widget_widget_item__position"
                )

                // Only widgets with an old video row and a content id are copied. Duplicate id pairs
                // collapse to the last row through ON CONFLICT REPLACE.
                execSQL(
                    "INSERT INTO tmp_WidgetVideo (widget_video_id, widget_video_content_id, widget_video_localized_data) SELECT content_widget_id, content_widget_content_id, content_widget_item_video_localized_data FROM tmp_WidgetView WHERE content_widget_item_video_id IS NOT NULL AND content_widget_content_id IS NOT NULL"
                )

                execSQL("DROP TABLE WidgetVideo")
                // The view is dropped before the rename, so no view still names the dropped table
                // when SQLite renames tmp_WidgetVideo.
                execSQL("DROP VIEW IF EXISTS tmp_WidgetView")

                // The rename succeeds only now, because the old WidgetVideo is gone and its name
                // is free.
                execSQL(
                    "ALTER TABLE tmp_WidgetVideo RENAME TO WidgetVideo"
                )
            }

            return PostUpgradeRequirements.newBuilder().setSecondary().build()
        }
}
