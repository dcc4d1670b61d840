/*
 * Adds a nullable TEXT column media_provider to Medias, then returns options built with
 * setSecondary.
 */
package com.calvinor.android.provider.migrations

import android.database.sqlite.SQLiteDatabase
import com.calvinor.android.cursor.TableHolder as DatabaseTask
import com.calvinor.android.cursor.TableHolder.TableOptions as PostUpgradeRequirements

class AddMediaProviderMigration(db: SQLiteDatabase) : DatabaseTask(db) {
    override fun getOptions(): PostUpgradeRequirements {

        // Existing media rows read NULL here. SQLite refuses the statement if the column is
        // already present.
        database.execSQL("ALTER TABLE Medias ADD COLUMN media_provider TEXT")
        return PostUpgradeRequirements.newBuilder()
            .setSecondary()
            .build()
    }
}
