/*
 * Adds two nullable TEXT columns for mentions to the Comments table and returns requirements built
 * with the secondary option set.
 */
package com.calvinor.android.provider.migrations

import android.database.sqlite.SQLiteDatabase
import com.calvinor.android.cursor.TableHolder
import com.calvinor.android.cursor.TableHolder.TableOptions as PostUpgradeRequirements

/**
 * Migration for comments to add the mentions and mentions_details columns.
 */
class AddCommentMentionsColumns(db: SQLiteDatabase) : TableHolder(db) {

    override fun getOptions(): PostUpgradeRequirements {

        database.run {
            // SQLite fills each new column with NULL for every existing row, and adding a column
            // that already exists throws.
            execSQL("ALTER TABLE Comments ADD COLUMN comment_mentions TEXT")
            execSQL("ALTER TABLE Comments ADD COLUMN comment_mentions_details TEXT")
        }
        return PostUpgradeRequirements.newBuilder().setSecondary().build()
    }
}
