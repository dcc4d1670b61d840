/*
 * Adds the INTEGER column content_is_shareable to Contents when getOptions runs, and returns
 * options with only the secondary flag set.
 */
package com.calvinor.android.provider.migrations

import android.database.sqlite.SQLiteDatabase
import com.calvinor.android.cursor.TableHolder
import com.calvinor.android.cursor.TableHolder.TableOptions as PostUpgradeRequirements

/**
 * Add new column content_is_shareable to Contents
 */
internal class AddContentShareableColumn(db: SQLiteDatabase) : TableHolder(db) {

    override fun getOptions(): PostUpgradeRequirements {
            database.apply {
                // With no DEFAULT clause, every existing Contents row reads NULL for the new
                // column.
                execSQL("ALTER TABLE Contents ADD COLUMN content_is_shareable INTEGER")
            }
            return PostUpgradeRequirements.newBuilder().setSecondary().build()
        }
}
