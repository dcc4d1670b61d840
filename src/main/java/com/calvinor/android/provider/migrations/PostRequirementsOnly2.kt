package com.calvinor.android.provider.migrations

import android.database.sqlite.SQLiteDatabase
import com.calvinor.android.cursor.TableHolder
import com.calvinor.android.cursor.TableHolder.TableOptions as PostUpgradeRequirements

/**
 * Migration without schema changes that only requests the secondary post-upgrade requirement.
 */
class PostRequirementsOnly2(
    db: SQLiteDatabase
) : TableHolder(db) {

    /**
     * No schema change is made here. The only effect is the secondary post-upgrade requirement.
     */
    override fun getOptions(): PostUpgradeRequirements {
        return PostUpgradeRequirements.newBuilder()
            .setSecondary()
            .build()
    }
}
