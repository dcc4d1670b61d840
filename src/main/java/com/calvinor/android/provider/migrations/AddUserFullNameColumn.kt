/*
 * Adds the TEXT column user_full_name to Users in getOptions and returns options with only the
 * secondary flag set.
 */
package com.calvinor.android.provider.migrations

import android.database.sqlite.SQLiteDatabase
import com.calvinor.android.cursor.TableHolder
import com.calvinor.android.cursor.TableHolder.TableOptions as PostUpgradeRequirements

/**
 * Add new column user_full_name to the Users table.
 */
internal class AddUserFullNameColumn(db: SQLiteDatabase) : TableHolder(db) {

    override fun getOptions(): PostUpgradeRequirements {
            database.apply {
                // Rows already in Users get NULL for user_full_name.
                execSQL("ALTER TABLE Users ADD COLUMN user_full_name TEXT")
            }
            return PostUpgradeRequirements.newBuilder().setSecondary().build()
        }
}
