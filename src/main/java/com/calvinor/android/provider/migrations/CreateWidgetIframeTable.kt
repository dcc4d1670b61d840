/*
 * Creates the empty WidgetIframe table, holding one row per widget_iframe_id, and returns
 * requirements with the secondary option set.
 */
package com.calvinor.android.provider.migrations

import android.database.sqlite.SQLiteDatabase
import com.calvinor.android.cursor.TableHolder
import com.calvinor.android.cursor.TableHolder.TableOptions as PostUpgradeRequirements

class CreateWidgetIframeTable(
    db: SQLiteDatabase
) : TableHolder(db) {

    override fun getOptions(): PostUpgradeRequirements {

        database.run {
            // ON CONFLICT REPLACE makes an insert with an existing widget_iframe_id delete the old
            // row first. A second insert with id a replaces the first instead of failing. Without
            // IF NOT EXISTS this throws if the table exists.
            execSQL("CREATE TABLE WidgetIframe(" +
                "widget_iframe_id TEXT NOT NULL, " +
                "widget_iframe_content_id TEXT NOT NULL, " +
                "widget_iframe_data TEXT, " +
                "UNIQUE (widget_iframe_id) ON CONFLICT REPLACE)")
        }
        return PostUpgradeRequirements.newBuilder().setSecondary().build()
    }
}
