/*
 * Adds a nullable TEXT column post_visible_in_communities_details to Posts, then returns options
 * built with setSecondary.
 */
package com.calvinor.android.provider.migrations

import android.database.sqlite.SQLiteDatabase
import com.calvinor.android.cursor.TableHolder as DatabaseTask
import com.calvinor.android.cursor.TableHolder.TableOptions as PostUpgradeRequirements

class AddPostVisibleInCommunitiesDetailsMigration(db: SQLiteDatabase) : DatabaseTask(db) {
    override fun getOptions(): PostUpgradeRequirements {
        // Runs whenever getOptions is called. Old posts read NULL until rewritten.
        database.execSQL("ALTER TABLE Posts ADD COLUMN post_visible_in_communities_details TEXT")
        return PostUpgradeRequirements.newBuilder()
            .setSecondary()
            .build()
    }
}
