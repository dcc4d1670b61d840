/*
 * Adds a nullable TEXT column account_api_cell_url to Accounts while building this task's options,
 * then returns the shared DEFAULT options.
 */
package com.calvinor.android.provider.migrations

import android.database.sqlite.SQLiteDatabase
import com.calvinor.android.cursor.TableHolder as DatabaseTask
import com.calvinor.android.cursor.TableHolder.TableOptions as PostUpgradeRequirements

class AddAccountApiCellUrlMigration(db: SQLiteDatabase) : DatabaseTask(db) {
    override fun getOptions(): PostUpgradeRequirements {
        // Existing rows read NULL here. SQLite rejects the statement if the column already exists.
        database.execSQL("ALTER TABLE Accounts ADD COLUMN account_api_cell_url TEXT")
        return PostUpgradeRequirements.DEFAULT
    }
}
