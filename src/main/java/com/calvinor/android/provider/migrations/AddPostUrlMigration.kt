/*
 * Adds a nullable TEXT column post_url to Posts, then returns options built with setSecondary.
 */
package com.calvinor.android.provider.migrations

import android.database.sqlite.SQLiteDatabase
import com.calvinor.android.cursor.TableHolder as DatabaseTask
import com.calvinor.android.cursor.TableHolder.TableOptions as PostUpgradeRequirements

class AddPostUrlMigration(db: SQLiteDatabase) : DatabaseTask(db) {
    override fun getOptions(): PostUpgradeRequirements {
        // Runs as a side effect of getOptions. Old posts keep NULL here until rewritten.
        database.execSQL("ALTER TABLE Posts ADD COLUMN post_url TEXT")
        return PostUpgradeRequirements.newBuilder()
            .setSecondary()
            .build()
    }
}
