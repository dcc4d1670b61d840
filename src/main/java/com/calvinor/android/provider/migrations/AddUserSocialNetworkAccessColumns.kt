/*
 * Adds two TEXT columns to Users, user_social_network_access and then user_social_roles, and
 * returns the DEFAULT options.
 */
package com.calvinor.android.provider.migrations

import android.database.sqlite.SQLiteDatabase
import com.calvinor.android.cursor.TableHolder
import com.calvinor.android.cursor.TableHolder.TableOptions as PostUpgradeRequirements

/**
 * Add 2 columns user_social_network_access and user_social_roles to table Users
 */
internal class AddUserSocialNetworkAccessColumns(db: SQLiteDatabase) : TableHolder(db) {

    override fun getOptions(): PostUpgradeRequirements {
            database.execSQL("ALTER TABLE Users ADD COLUMN user_social_network_access TEXT")
            // Each ALTER TABLE adds a single column, because SQLite's ADD COLUMN takes one column
            // per statement.
            database.execSQL("ALTER TABLE Users ADD COLUMN user_social_roles TEXT")
            return PostUpgradeRequirements.DEFAULT
        }
}
