/*
 * Adds a nullable TEXT privacy column to the Communities table and returns requirements from a
 * builder with no option set.
 */
package com.calvinor.android.provider.migrations

import android.database.sqlite.SQLiteDatabase
import com.calvinor.android.cursor.TableHolder
import com.calvinor.android.cursor.TableHolder.TableOptions as PostUpgradeRequirements

/**
 * Adds the community privacy column to the Communities table.
 */
class AddCommunityPrivacyColumn(db: SQLiteDatabase) : TableHolder(db) {
    override fun getOptions(): PostUpgradeRequirements {
        database.run {
            // Existing rows read NULL in this column until they are written.
            execSQL("ALTER TABLE Communities ADD COLUMN community_privacy TEXT")
        }
        return PostUpgradeRequirements.newBuilder().build()
    }
}
