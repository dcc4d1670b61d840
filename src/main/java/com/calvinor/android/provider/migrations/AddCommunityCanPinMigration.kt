/*
 * Adds a nullable INTEGER column community_can_pin to Communities, then returns options built with
 * setSecondary.
 */
package com.calvinor.android.provider.migrations

import android.database.sqlite.SQLiteDatabase
import com.calvinor.android.cursor.TableHolder as DatabaseTask
import com.calvinor.android.cursor.TableHolder.TableOptions as PostUpgradeRequirements

class AddCommunityCanPinMigration(db: SQLiteDatabase) : DatabaseTask(db) {
    override fun getOptions(): PostUpgradeRequirements {

        // The statement runs inside getOptions, so calling getOptions applies the schema change.
        // Old rows get NULL.
        database.execSQL("ALTER TABLE Communities ADD COLUMN community_can_pin INTEGER")
        return PostUpgradeRequirements.newBuilder()
            .setSecondary()
            .build()
    }
}
