/*
 * Empties the ContentWidgets and ContentWidgets_WidgetItem tables without changing their schema,
 * then returns the DEFAULT options.
 */
package com.calvinor.android.provider.migrations

import android.database.sqlite.SQLiteDatabase
import com.calvinor.android.cursor.TableHolder as DatabaseTask
import com.calvinor.android.cursor.TableHolder.TableOptions as PostUpgradeRequirements

class ClearContentWidgetsMigration(db: SQLiteDatabase) : DatabaseTask(db) {
    override fun getOptions(): PostUpgradeRequirements {
        // Clear all cached content widgets and their items.
        database.execSQL("DELETE FROM ContentWidgets")
        // Only rows are removed and both tables stay in place. Both deletes run before DEFAULT is
        // returned.
        database.execSQL("DELETE FROM ContentWidgets_WidgetItem")
        return PostUpgradeRequirements.DEFAULT
    }
}
