package com.calvinor.android.provider.migrations

import android.database.sqlite.SQLiteDatabase
import com.calvinor.android.cursor.TableHolder
import com.calvinor.android.cursor.TableHolder.TableOptions as PostUpgradeRequirements

/**
 * Rebuilds the ContentWidgets_WidgetItem table so that each item also stores the content id of its widget.
 */
class RebuildContentWidgetItemsTable(
    db: SQLiteDatabase
) : TableHolder(db) {

    /**
     * Builds the new item table under a temporary name, fills it from a view, then swaps it in.
     * The old table stays readable until the copy is finished.
     */
    override fun getOptions(): PostUpgradeRequirements {

        // These names are local and exist only during this migration. The view is dropped and the
        // table is renamed before the method returns.
        val WIDGET_VIEW_NAME = "tmp_WidgetView"
        val CONTENT_WIDGET_WIDGET_ITEM_TABLE_NAME = "tmp_ContentWidgets_WidgetItem"

        database.run {

            // We create a temporary widget item table with the desired schema, and a view that give a table containing the
            // widget id with its associated widget items.
            execSQL(
                "CREATE TABLE $CONTENT_WIDGET_WIDGET_ITEM_TABLE_NAME (content_widget_widget_item__content_widget_id TEXT NOT NULL REFERENCES ContentWidgets " +
                    "(content_widget_id), content_widget_widget_item__content_widget_content_id TEXT NOT NULL REFERENCES ContentWidgets " +
                    "(content_widget_content_id), content_widget_widget_item__position INTEGER, content_widget_widget_item__widget_item_id TEXT NOT NULL, " +
                    "UNIQUE (content_widget_widget_item__content_widget_id, content_widget_widget_item__content_widget_content_id, content_widget_widget_item__widget_item_id) ON CONFLICT REPLACE)")

            // The LEFT JOIN matches on widget id only. If a widget id appears under two contents,
            // each of its items is copied once for each content.
            execSQL(
                "CREATE VIEW $WIDGET_VIEW_NAME AS SELECT ContentWidgets.content_widget_id, ContentWidgets.content_widget_content_id, ContentWidgets.content_widget_position, ContentWidgets.content_widget_specific_data, ContentWidgets.content_widget_title, ContentWidgets.content_widget_type, content_widget_widget_item__widget_item_id AS content_widget_item_id, content_widget_widget_item__position AS content_widget_item_position FROM ContentWidgets LEFT JOIN ContentWidgets_WidgetItem ON " +
                    "content_widget_id = ContentWidgets_WidgetItem.content_widget_widget_item__content_widget_id ORDER BY content_widget_position, content_widget_widget_item__position")

            // We fill the temporary table with the data coming from the view.
            execSQL(
                "INSERT INTO $CONTENT_WIDGET_WIDGET_ITEM_TABLE_NAME (content_widget_widget_item__content_widget_id, content_widget_widget_item__content_widget_content_id, content_widget_widget_item__position, content_widget_widget_item__widget_item_id) SELECT content_widget_id, content_widget_content_id, content_widget_item_position, content_widget_item_id FROM $WIDGET_VIEW_NAME WHERE content_widget_item_id IS NOT NULL AND content_widget_content_id IS NOT NULL")

            // We replace the old table by the temporary one.
            execSQL("DROP TABLE ContentWidgets_WidgetItem")
            // The view is dropped right after its source table is gone, so it never points at a
            // missing table.
            execSQL("DROP VIEW IF EXISTS $WIDGET_VIEW_NAME")
            // The new table has to be renamed to the old name after the old table has been
            // dropped.
            execSQL("ALTER TABLE $CONTENT_WIDGET_WIDGET_ITEM_TABLE_NAME RENAME TO ContentWidgets_WidgetItem")
        }

        return PostUpgradeRequirements.newBuilder()
            .setSecondary()
            .build()
    }
}
