/*
 * Makes no database change and only returns options built with setSecondary.
 */
package com.calvinor.android.provider.migrations

import android.database.sqlite.SQLiteDatabase
import com.calvinor.android.cursor.TableHolder as DatabaseTask
import com.calvinor.android.cursor.TableHolder.TableOptions as PostUpgradeRequirements

class EmptyMigration(db: SQLiteDatabase) : DatabaseTask(db) {
    /**
     * No SQL runs here, so this task touches no table.
     */
    override fun getOptions(): PostUpgradeRequirements = PostUpgradeRequirements.newBuilder()
        .setSecondary()
        .build()
}
