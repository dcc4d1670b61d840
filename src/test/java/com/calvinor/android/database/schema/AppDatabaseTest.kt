/*
 * Builds AppDatabase on a SQLite driver under Robolectric and exercises the mobile configuration
 * queries. Every column adapter fails if it is called. Three rows are inserted, two for the same
 * owner, while a best-row query is observed. The test then reads the best row and the owner's
 * list, and deletes the owner's rows.
 */
package com.calvinor.android.database.schema

import org.robolectric.RuntimeEnvironment
import com.calvinor.android.features.app.directory.view.DbAppDirectory
import com.calvinor.android.features.app.directory.view.DbAppDirectoryEntry
import com.calvinor.android.features.community.data.model.DbCommunity
import com.calvinor.android.features.community.data.model.Post
import com.calvinor.android.features.community.data.model.PostShare
import com.calvinor.android.features.core.datasource.DbMobileConfiguration
import com.calvinor.android.features.search.suggestions.DbSearchTab
import com.calvinor.android.features.user.directory.converters.DbUserProfile
import com.calvinor.android.features.user.directory.converters.DbUserProfileLocalData
import com.squareup.sqldelight.ColumnAdapter
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.android.AndroidSqliteDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {

    // The stored configurations carry no module lists, so no column adapter is ever called.
    private fun <T : Any, S> unused() = object : ColumnAdapter<T, S> {
        override fun decode(databaseValue: S): T = error("not used")
        override fun encode(value: T): S = error("not used")
    }

    /**
     * Every row shares the organisation "org"; only the id, the owner and the priority vary
     * between rows.
     */
    private fun config(id: String, owner: String, priority: Long) =
        DbMobileConfiguration(id, "org", owner, "Config $id", priority, null, null)

    @Test
    fun mobileConfigurationIsStoredAndTheBestIsReadBackAndObserved() {
        val driver = AndroidSqliteDriver(AppDatabase.schema, RuntimeEnvironment.getApplication(), "test.db")
        // Each table's adapter set is passed to create, and every slot holds an adapter that
        // throws if used.
        val database = AppDatabase.create(
            driver, DbAppDirectory.DbAppDirectoryAdapter(unused()), DbAppDirectoryEntry.DbAppDirectoryEntryAdapter(unused(), unused(), unused()),
            DbCommunity.Adapters(unused(), unused(), unused(), unused(), unused(), unused(), unused(), unused()), DbMobileConfiguration.MobileConfigurationAdapters(unused(), unused()),
            Post.PostAdapter(unused(), unused(), unused(), unused(), unused(), unused(), unused(), unused(), unused(), unused(), unused(), unused(), unused(), unused(), unused(), unused(), unused(), unused()),
            PostShare.PostShareAdapter(unused()), DbSearchTab.Adapter(unused()), DbUserProfile.UserProfileColumnAdapters(unused(), unused(), unused()),
            DbUserProfileLocalData.LocalDataColumnAdapters(unused())
        )
        val queries = database.mobileConfigurationQueries
        val latest = queries.selectBestByOwnerId("org", "owner")
        var changed = false
        // The listener is attached before the inserts, so a notification from any of them sets
        // changed.
        latest.addListener(object : Query.Listener { override fun queryResultsChanged() { changed = true } })

        queries.insert(config("low", "owner", 1))
        queries.insert(config("high", "owner", 5))
        // This row has the highest priority but belongs to another owner, so the owner's queries
        // must skip it.
        queries.insert(config("other", "someone else", 9))

        assertTrue(changed)
        // "high" wins over "low" because its priority is 5 against 1.
        assertEquals("high", latest.executeAsOne().mobile_configuration_id)
        // The owner's rows come back in descending priority, and "other" is left out.
        assertEquals(listOf("high", "low"), queries.selectAllByOwnerId("org", "owner").executeAsList().map { it.mobile_configuration_id })
        queries.deleteByOwnerId("org", "owner")
        // After the owner's rows are deleted, the same query finds nothing, so executeAsOneOrNull
        // returns null.
        assertNull(latest.executeAsOneOrNull())
    }
}
