/*
 * Creates the empty WidgetMandatoryRead table, holding one row per content id, and returns
 * requirements with the secondary option set.
 */
package com.calvinor.android.provider.migrations

import android.database.sqlite.SQLiteDatabase
import com.calvinor.android.cursor.TableHolder
import com.calvinor.android.cursor.TableHolder.TableOptions as PostUpgradeRequirements

class CreateWidgetMandatoryReadTable(
    db: SQLiteDatabase
) : TableHolder(db) {

    override fun getOptions(): PostUpgradeRequirements {
        database.run {

            // A repeated content id replaces the earlier row rather than failing, and confirmed_at
            // may be NULL. There is no IF NOT EXISTS, so the statement throws when the table
            // already exists.
            execSQL("CREATE TABLE WidgetMandatoryRead("
                + "widget_mandatory_read_content_id TEXT NOT NULL, "
                + "widget_mandatory_read_confirmed_at INTEGER,"
                + "UNIQUE (widget_mandatory_read_content_id) ON CONFLICT REPLACE"
                + ")")
        }

        return PostUpgradeRequirements.newBuilder().setSecondary().build()
    }
}
