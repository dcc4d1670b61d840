/*
 * Fills one row into each of four tables of the cache database, calls CacheClearer's
 * onLoadingFinished, and checks that each table then reads back empty. Because every table had a
 * row first, an empty result shows a delete and not a table that was never filled.
 */
package com.calvinor.android.features.authentication.account

import com.calvinor.android.database.model.DbLocalizedString
import com.calvinor.android.database.schema.DatabaseFactory
import com.calvinor.android.features.app.directory.view.DbAppDirectory
import com.calvinor.android.features.core.datasource.DbInstance
import com.calvinor.android.features.core.datasource.DbMobileConfiguration
import com.calvinor.android.features.search.suggestions.DbSearchTab
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CacheClearerTest {

    @Test
    fun aDiscardedSessionLeavesNoCachedRowsBehind() {
        val database = DatabaseFactory.createDatabase(DatabaseFactory.createDriver(RuntimeEnvironment.getApplication()))
        database.instanceQueries.insert(DbInstance("i1", "Paris"))
        database.appDirectoryQueries.insert(DbAppDirectory("d1", DbLocalizedString(linkedMapOf("en" to "Tools")), true))
        database.searchTabQueries.insert(DbSearchTab("news", "s1", null, DbLocalizedString(linkedMapOf("en" to "News"))))
        // The configuration row is stored under organization "org" and owner "owner", the same
        // pair the last check queries by, so a row left behind would be counted there.
        database.mobileConfigurationQueries.insert(DbMobileConfiguration("c1", "org", "owner", "Config", 1, null, null))

        CacheClearer(database).onLoadingFinished()

        // selectAll counts every row whatever its key, so any row left in the table fails the
        // check.
        assertEquals(0, database.instanceQueries.selectAll().executeAsList().size)
        assertEquals(0, database.appDirectoryQueries.selectAll().executeAsList().size)
        assertEquals(0, database.searchTabQueries.selectAll().executeAsList().size)
        assertEquals(0, database.mobileConfigurationQueries.selectAllByOwnerId("org", "owner").executeAsList().size)
    }
}
