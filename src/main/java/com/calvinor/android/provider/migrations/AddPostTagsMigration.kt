/*
 * Adds a nullable TEXT column post_tags to Posts, then returns options built with setSecondary.
 */
package com.calvinor.android.provider.migrations

import android.database.sqlite.SQLiteDatabase
import com.calvinor.android.cursor.TableHolder as DatabaseTask
import com.calvinor.android.cursor.TableHolder.TableOptions as PostUpgradeRequirements

class AddPostTagsMigration(db: SQLiteDatabase) : DatabaseTask(db) {
    override fun getOptions(): PostUpgradeRequirements {
        // Existing posts read NULL. SQLite rejects the statement if the column already exists.
        database.execSQL("ALTER TABLE Posts ADD COLUMN post_tags TEXT")
        return PostUpgradeRequirements.newBuilder()
            .setSecondary()
            .build()
    }
}
