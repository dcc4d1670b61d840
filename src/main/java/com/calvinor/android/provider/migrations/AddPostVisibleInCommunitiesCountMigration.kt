/*
 * Adds a nullable INTEGER column post_visible_in_communities_count to Posts, then returns options
 * built with setSecondary.
 */
package com.calvinor.android.provider.migrations

import android.database.sqlite.SQLiteDatabase
import com.calvinor.android.cursor.TableHolder as DatabaseTask
import com.calvinor.android.cursor.TableHolder.TableOptions as PostUpgradeRequirements

class AddPostVisibleInCommunitiesCountMigration(db: SQLiteDatabase) : DatabaseTask(db) {
    override fun getOptions(): PostUpgradeRequirements {
        // Existing posts read NULL, not zero, until a count is written.
        database.execSQL("ALTER TABLE Posts ADD COLUMN post_visible_in_communities_count INTEGER")
        return PostUpgradeRequirements.newBuilder()
            .setSecondary()
            .build()
    }
}
