/*
 * Adds media_instance_id to Medias and comment_instance_id to Comments, both TEXT columns that
 * reference Instances.instance_id, and returns options with both the primary and secondary flags
 * set.
 */
package com.calvinor.android.provider.migrations

import android.database.sqlite.SQLiteDatabase
import com.calvinor.android.cursor.TableHolder
import com.calvinor.android.cursor.TableHolder.TableOptions as PostUpgradeRequirements

/**
 * Add new column instance_id to the Medias and Comments table.
 */
internal class AddInstanceIdToMediaAndComments(db: SQLiteDatabase) : TableHolder(db) {

    override fun getOptions(): PostUpgradeRequirements {
            database.apply {
                execSQL("ALTER TABLE Medias ADD COLUMN media_instance_id TEXT REFERENCES Instances (instance_id)")
                // Existing rows start with NULL, which a foreign key reference accepts.
                execSQL("ALTER TABLE Comments ADD COLUMN comment_instance_id TEXT REFERENCES Instances (instance_id)")
            }
            return PostUpgradeRequirements.newBuilder().setPrimary().setSecondary().build()
        }
}
