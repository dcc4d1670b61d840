/*
 * Adds an INTEGER confirmation column to the WidgetMandatoryRead table and returns requirements
 * with the secondary option set.
 */
package com.calvinor.android.provider.migrations

import android.database.sqlite.SQLiteDatabase
import com.calvinor.android.cursor.TableHolder
import com.calvinor.android.cursor.TableHolder.TableOptions as PostUpgradeRequirements

class AddMandatoryReadConfirmedColumn(
    db: SQLiteDatabase
) : TableHolder(db) {

    override fun getOptions(): PostUpgradeRequirements {
        database.run {
            // The table must already exist, as created by CreateWidgetMandatoryReadTable, so that
            // migration has to run first; existing rows get NULL here.
            execSQL("ALTER TABLE WidgetMandatoryRead " +
                "ADD COLUMN widget_mandatory_read_is_confirmed INTEGER")
        }
        return PostUpgradeRequirements.newBuilder().setSecondary().build()
    }


}
