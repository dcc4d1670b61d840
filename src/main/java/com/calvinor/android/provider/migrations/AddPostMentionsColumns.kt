/*
 * Adds two nullable TEXT columns for mentions to the Posts table and returns requirements built
 * with the secondary option set.
 */
package com.calvinor.android.provider.migrations

import android.database.sqlite.SQLiteDatabase
import com.calvinor.android.cursor.TableHolder
import com.calvinor.android.cursor.TableHolder.TableOptions as PostUpgradeRequirements

/**
 * Migration for posts to add the mentions and mentions_details columns.
 */
class AddPostMentionsColumns(db: SQLiteDatabase) : TableHolder(db) {

    override fun getOptions(): PostUpgradeRequirements {

        database.run {
            // Every existing post gets NULL in both new columns, and the statement throws if the
            // column is already present.
            execSQL("ALTER TABLE Posts ADD COLUMN post_mentions TEXT")
            execSQL("ALTER TABLE Posts ADD COLUMN post_mentions_details TEXT")
        }
        return PostUpgradeRequirements.newBuilder().setSecondary().build()
    }
}
