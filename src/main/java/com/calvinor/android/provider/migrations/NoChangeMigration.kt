/*
 * Returns options built with setSecondary and runs no SQL.
 */
package com.calvinor.android.provider.migrations

import android.database.sqlite.SQLiteDatabase
import com.calvinor.android.cursor.TableHolder as DatabaseTask
import com.calvinor.android.cursor.TableHolder.TableOptions as PostUpgradeRequirements

/**
 * Migration that requires no schema modification.
 */
class NoChangeMigration(db: SQLiteDatabase) : DatabaseTask(db) {
    /**
     * Same builder call as EmptyMigration, with no database statement.
     */
    override fun getOptions(): PostUpgradeRequirements = PostUpgradeRequirements.newBuilder()
        .setSecondary()
        .build()
}
