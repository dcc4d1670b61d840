/*
 * Creates the empty WidgetVideo table, holding one row per widget_video_id, and returns
 * requirements with the secondary option set.
 */
package com.calvinor.android.provider.migrations

import android.database.sqlite.SQLiteDatabase
import com.calvinor.android.cursor.TableHolder
import com.calvinor.android.cursor.TableHolder.TableOptions as PostUpgradeRequirements

class CreateWidgetVideoTable(
    db: SQLiteDatabase
) : TableHolder(db) {

    override fun getOptions(): PostUpgradeRequirements {

        database.run {

            // Only the id is NOT NULL. Inserting an id that is already stored deletes the old row,
            // so the latest localized data wins.
            execSQL("CREATE TABLE WidgetVideo(" +
                "widget_video_id TEXT NOT NULL, " +
                "widget_video_localized_data TEXT, " +
                "UNIQUE (widget_video_id) ON CONFLICT REPLACE)")
        }
        return PostUpgradeRequirements.newBuilder().setSecondary().build()
    }
}
