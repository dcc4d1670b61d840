/*
 * Adds two nullable TEXT columns, content_type and content_url, to Contents, then returns options
 * built with setSecondary.
 */
package com.calvinor.android.provider.migrations

import android.database.sqlite.SQLiteDatabase
import com.calvinor.android.cursor.TableHolder as DatabaseTask
import com.calvinor.android.cursor.TableHolder.TableOptions as PostUpgradeRequirements

class AddContentTypeAndUrlMigration(db: SQLiteDatabase) : DatabaseTask(db) {
    override fun getOptions(): PostUpgradeRequirements {
        // The two statements run separately in this order. If the second fails, content_type stays
        // added.
        database.execSQL("ALTER TABLE Contents ADD COLUMN content_type TEXT ")
        database.execSQL("ALTER TABLE Contents ADD COLUMN content_url TEXT ")
        return PostUpgradeRequirements.newBuilder()
            .setSecondary()
            .build()
    }
}
