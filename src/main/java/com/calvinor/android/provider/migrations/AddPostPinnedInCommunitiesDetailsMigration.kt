/*
 * Adds a nullable TEXT column post_pinned_in_communities_details to Posts, then returns options
 * built with setSecondary.
 */
package com.calvinor.android.provider.migrations

import android.database.sqlite.SQLiteDatabase
import com.calvinor.android.cursor.TableHolder as DatabaseTask
import com.calvinor.android.cursor.TableHolder.TableOptions as PostUpgradeRequirements

class AddPostPinnedInCommunitiesDetailsMigration(db: SQLiteDatabase) : DatabaseTask(db) {
    override fun getOptions(): PostUpgradeRequirements {
        // Runs whenever getOptions is called. Every existing post reads NULL in this column until
        // rewritten.
        database.execSQL("ALTER TABLE Posts ADD COLUMN post_pinned_in_communities_details TEXT")
        return PostUpgradeRequirements.newBuilder()
            .setSecondary()
            .build()
    }
}
