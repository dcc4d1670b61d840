/*
 * Checks SearchTabRepository against a real database that DatabaseFactory builds on the
 * Robolectric application context. It uses a scheduler that runs tasks inline, so each write has
 * finished before the next read. Tabs are written in one order, read back in another, and then
 * cleared.
 */
package com.calvinor.android.features.search.data

import com.calvinor.android.common2.LocalizedString
import com.calvinor.android.database.schema.DatabaseFactory
import com.calvinor.android.features.search.model.SearchTab
import com.calvinor.android.usecase.TaskScheduler
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The search screen's tabs: the tabs the server sends are kept in the database and read back in
 * template order, names included; signing out clears them.
 */
@RunWith(RobolectricTestRunner::class)
class SearchTabRepositoryTest {

    private val inline = object : TaskScheduler {
        override fun execute(command: Runnable) = command.run()
        override fun post(action: Runnable) = action.run()
    }

    @Test
    fun storedTabsAreReadBackInTemplateOrderAndCleared() {
        val database = DatabaseFactory.createDatabase(DatabaseFactory.createDriver(RuntimeEnvironment.getApplication()))
        val repository = SearchTabRepository(database, inline)
        val posts = SearchTab("posts", "tab-2", "post", LocalizedString(mapOf("en" to "Posts", "fr" to "Publications")))
        val all = SearchTab("all", "tab-1", null, null)

        // Written with posts first. The read below expects all first, so the stored order decides
        // the result, not the order given to setItems.
        repository.setItems(listOf(posts, all))

        // The equals check also needs the two-language LocalizedString to survive the database
        // round trip.
        assertEquals(listOf(all, posts), repository.getItems())

        // After clear, the same repository reads back an empty list.
        repository.clear()
        assertEquals(emptyList<SearchTab>(), repository.getItems())
    }
}
