/*
 * Rebuilds the ContentWidgets table in four steps. It renames the table to tmp_ContentWidgets,
 * creates the new schema under the original name, copies the six columns by position and drops the
 * temporary table. It then returns requirements with the secondary option set.
 */
package com.calvinor.android.provider.migrations

import android.database.sqlite.SQLiteDatabase
import com.calvinor.android.cursor.TableHolder
import com.calvinor.android.cursor.TableHolder.TableOptions as PostUpgradeRequirements

/**
 * Rebuilds the ContentWidgets table and copies the existing rows into it.
 */
class RebuildContentWidgetsTable(
    db: SQLiteDatabase
) : TableHolder(db) {
    override fun getOptions(): PostUpgradeRequirements {
        database.run {
            execSQL("ALTER TABLE ContentWidgets RENAME TO tmp_ContentWidgets")
            // Rows are unique per widget id and content id pair. SQLite treats NULLs as distinct
            // in UNIQUE, so two rows with widget id w1 and a NULL content id are both kept. Two
            // rows with w1 and content id c1 leave only the later one.
            execSQL("CREATE TABLE ContentWidgets (content_widget_id TEXT NOT NULL, content_widget_content_id TEXT REFERENCES Contents (content_id), content_widget_position INTEGER, " +
                    "content_widget_specific_data TEXT, content_widget_title TEXT, content_widget_type TEXT NOT NULL, " +
                    "UNIQUE (content_widget_id, content_widget_content_id) ON CONFLICT REPLACE)")
            execSQL("INSERT INTO ContentWidgets (content_widget_id, content_widget_content_id, content_widget_position, content_widget_specific_data, content_widget_title, content_widget_type)" +
                    "SELECT content_widget_id, content_widget_content_id, content_widget_position, content_widget_specific_data, content_widget_title, content_widget_type FROM tmp_ContentWidgets")
            execSQL("DROP TABLE tmp_ContentWidgets")
        }

        return PostUpgradeRequirements.newBuilder()
            .setSecondary()
            .build()

    }
}
