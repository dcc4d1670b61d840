/*
 * Adds the INTEGER column community_position to Communities inside getOptions, then returns
 * options with only the primary flag set.
 */
package com.calvinor.android.provider.migrations

import android.database.sqlite.SQLiteDatabase
import com.calvinor.android.cursor.TableHolder
import com.calvinor.android.cursor.TableHolder.TableOptions as PostUpgradeRequirements

/**
 * Add new column community_position to Communities
 */
internal class AddCommunityPositionColumn(db: SQLiteDatabase) : TableHolder(db) {

    override fun getOptions(): PostUpgradeRequirements {
            database.apply {
                // Existing rows get NULL here, and the statement throws if the column already
                // exists.
                execSQL("ALTER TABLE Communities ADD COLUMN community_position INTEGER")
            }
            return PostUpgradeRequirements.newBuilder().setPrimary().build()
        }
}
