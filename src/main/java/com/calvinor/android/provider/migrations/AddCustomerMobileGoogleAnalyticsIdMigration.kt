/*
 * Adds a nullable TEXT column customer_mobile_google_analytics_id to Customers, then returns the
 * DEFAULT options.
 */
package com.calvinor.android.provider.migrations

import android.database.sqlite.SQLiteDatabase
import com.calvinor.android.cursor.TableHolder as DatabaseTask
import com.calvinor.android.cursor.TableHolder.TableOptions as PostUpgradeRequirements

class AddCustomerMobileGoogleAnalyticsIdMigration(db: SQLiteDatabase) : DatabaseTask(db) {
    /**
     * apply runs the ALTER and then yields the same DEFAULT object. The schema change therefore
     * happens each time getOptions is called.
     */
    override fun getOptions() = PostUpgradeRequirements.DEFAULT.apply {
        database.execSQL("ALTER TABLE Customers ADD COLUMN customer_mobile_google_analytics_id TEXT ")
    }
}
