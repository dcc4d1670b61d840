/*
 * Adds a nullable TEXT column community_url to Communities, then returns options built with
 * setSecondary.
 */
package com.calvinor.android.provider.migrations

import android.database.sqlite.SQLiteDatabase
import com.calvinor.android.cursor.TableHolder as DatabaseTask
import com.calvinor.android.cursor.TableHolder.TableOptions as PostUpgradeRequirements

class AddCommunityUrlMigration(db: SQLiteDatabase) : DatabaseTask(db) {
    override fun getOptions(): PostUpgradeRequirements {

        // Runs as a side effect of getOptions. Existing communities read NULL until rewritten.
        database.execSQL("ALTER TABLE Communities ADD COLUMN community_url TEXT")
        return PostUpgradeRequirements.newBuilder()
            .setSecondary()
            .build()
    }
}
