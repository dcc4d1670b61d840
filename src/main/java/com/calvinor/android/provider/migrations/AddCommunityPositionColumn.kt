package com.calvinor.android.provider.migrations

import android.database.sqlite.SQLiteDatabase
import com.calvinor.android.cursor.TableHolder
import com.calvinor.android.cursor.TableHolder.PostUpgradeRequirements

/**
 * Add new column community_position to Communities
 */
internal class AddCommunityPositionColumn(db: SQLiteDatabase) : TableHolder(db) {

    override val options: PostUpgradeRequirements
        get() {
            database.apply {
                // Existing Communities rows get a NULL position.
                execSQL("ALTER TABLE Communities ADD COLUMN community_position INTEGER")
            }
            // Asks for the primary post-upgrade work only.
            return PostUpgradeRequirements.newBuilder().primary().build()
        }
}
