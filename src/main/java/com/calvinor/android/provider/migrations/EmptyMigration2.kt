package com.calvinor.android.provider.migrations

import android.database.sqlite.SQLiteDatabase
import com.calvinor.android.cursor.TableHolder
import com.calvinor.android.cursor.TableHolder.TableOptions as PostUpgradeRequirements

/**
 * Empty migration: runs no SQL and only requests the secondary post-upgrade work.
 */
internal class EmptyMigration2(db: SQLiteDatabase) : TableHolder(db) {

    /**
     * The getter does nothing but build the requirements, so reading it more than once has no side
     * effects.
     */
    override fun getOptions(): PostUpgradeRequirements {
            return PostUpgradeRequirements.newBuilder().setSecondary().build()
        }
}
