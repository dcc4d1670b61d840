/*
 * Removes the CommunityLists and CommunityLists_Communities tables and three views over community
 * lists, then returns options with the primary and secondary flags set.
 */
package com.calvinor.android.provider.migrations

import android.database.sqlite.SQLiteDatabase
import com.calvinor.android.cursor.TableHolder
import com.calvinor.android.cursor.TableHolder.TableOptions as PostUpgradeRequirements

/**
 * Drop community lists tables.
 */
internal class DropCommunityListTables(db: SQLiteDatabase) : TableHolder(db) {

    override fun getOptions(): PostUpgradeRequirements {
            database.apply {
                // IF EXISTS on every statement makes a missing table or view a no-op, so the
                // migration also succeeds on databases that never had these objects.
                execSQL("DROP TABLE IF EXISTS CommunityLists")
                execSQL("DROP TABLE IF EXISTS CommunityLists_Communities")
                execSQL("DROP VIEW IF EXISTS CommunityListsCommunitiesView")
                execSQL("DROP VIEW IF EXISTS LatestCommunityListsView")
                execSQL("DROP VIEW IF EXISTS LatestSubscribedCommunityListsView")
            }
            return PostUpgradeRequirements.newBuilder().setPrimary().setSecondary().build()
        }
}
