package com.calvinor.android.provider.migrations

import android.database.sqlite.SQLiteDatabase
import com.calvinor.android.cursor.TableHolder
import com.calvinor.android.cursor.TableHolder.TableOptions as PostUpgradeRequirements

/**
 * Migration without schema changes that only requests the secondary post-upgrade work.
 */
internal class PlaceholderMigration(db: SQLiteDatabase) : TableHolder(db) {

    override fun getOptions(): PostUpgradeRequirements {
            // This only builds a value, so reading the getter repeatedly runs no SQL.
            return PostUpgradeRequirements.newBuilder().setSecondary().build()
        }
}
