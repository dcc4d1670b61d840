package com.calvinor.android.provider.migrations

import android.database.sqlite.SQLiteDatabase
import com.calvinor.android.cursor.DatabaseTask
import com.calvinor.android.cursor.DatabaseTask.PostUpgradeRequirements

/**
 * Empties the widget cache tables; rows are discarded, not migrated.
 */
class ClearContentWidgetsMigration(db: SQLiteDatabase) : DatabaseTask(db) {
    override fun getOptions(): PostUpgradeRequirements {
        // Clear all cached content widgets and their items.
        database.execSQL("DELETE FROM ContentWidgets")
        // Runs after the parent table delete; both tables end up empty regardless of order.
        database.execSQL("DELETE FROM ContentWidgets_WidgetItem")
        return PostUpgradeRequirements.NO_REQUIREMENTS
    }
}
