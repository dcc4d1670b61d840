/*
 * Adds the TEXT column user_social_permissions to Users when getOptions runs and returns the
 * DEFAULT options.
 */
package com.calvinor.android.provider.migrations

import android.database.sqlite.SQLiteDatabase
import com.calvinor.android.cursor.TableHolder
import com.calvinor.android.cursor.TableHolder.TableOptions as PostUpgradeRequirements

/**
 * Add new column user permissions to the Users table.
 */
internal class AddUserSocialPermissionsColumn(db: SQLiteDatabase) : TableHolder(db) {

    override fun getOptions(): PostUpgradeRequirements {
            // The column starts as NULL in every existing row.
            database.execSQL("ALTER TABLE Users ADD COLUMN user_social_permissions TEXT")
            return PostUpgradeRequirements.DEFAULT
        }
}
