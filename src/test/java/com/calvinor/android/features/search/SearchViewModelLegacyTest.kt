/*
 * Builds a SearchRepository over a SearchService signed in against the backend rule, a
 * SearchDatabase on the content resolver, a markdown renderer and two TaskHandlers that run
 * inline. The view model runs on the same inline scheduler. Each event goes through handleEvent
 * and is followed by idling the main looper, so queued updates land before contentPages, postPages
 * and searchState are read.
 */
package com.calvinor.android.features.search

import android.os.Looper
import com.calvinor.android.api.StandInApi
import com.calvinor.android.api.StandInBackend
import com.calvinor.android.features.search.model.SearchEventLegacy
import com.calvinor.android.features.search.model.SearchQueryLegacy
import com.calvinor.android.features.search.model.SearchScope
import com.calvinor.android.features.search.model.SearchStateLegacy
import com.calvinor.android.features.search.paging.SearchDatabase
import com.calvinor.android.features.search.paging.SearchService
import com.calvinor.android.features.search.presentation.SearchRepository
import com.calvinor.android.hilt.SignedInScreens
import com.calvinor.android.markdown.MarkdownRenderer
import com.calvinor.android.usecase.TaskHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The legacy search against the backend stand-in: a typed query pages the matching contents, the
 * post tab pages the matching posts, an instance filter narrows them, and the same text searched
 * again pages its results again.
 */
@RunWith(RobolectricTestRunner::class)
class SearchViewModelLegacyTest {

    @get:Rule
    val backend = StandInBackend()

    @Test
    fun queryTabsAndInstanceFilterPageTheMatchingResults() {
        val viewModel = SearchViewModelLegacy(repository(), inline)
        // LiveData built from other sources updates only while it has an active observer; these
        // empty observers keep both page lists updating for the reads below.
        viewModel.contentPages.observeForever { }
        viewModel.postPages.observeForever { }

        // Sets the content scope before the first query, so the Quarterly search fills
        // contentPages.
        viewModel.handleEvent(SearchEventLegacy.SearchScopeEvent(SearchScope.CONTENT, SearchQueryLegacy.DEFAULT))
        search(viewModel, SearchQueryLegacy.DEFAULT.toBuilder().setQuery("Quarterly").build())
        assertEquals(listOf("news-1"), viewModel.contentPages.value!!.map { it.id })
        assertTrue(viewModel.searchState.value!!.contentTarget is SearchStateLegacy.LoadedState)

        // After the clear, the expected state has switched to the post scope with an empty post
        // target.
        viewModel.handleEvent(SearchEventLegacy.ClearEvent())
        idle()
        assertEquals(SearchScope.POST, viewModel.searchState.value!!.searchType)
        assertTrue(viewModel.searchState.value!!.postTarget is SearchStateLegacy.EmptyState)

        val dark = SearchQueryLegacy.DEFAULT.toBuilder().setQuery("dark").build()
        search(viewModel, dark)
        assertEquals(listOf("p-2"), viewModel.postPages.value!!.map { it.postId })

        // Same text, but with refresh false and a filter on "inst-2", under which "p-2" is not
        // expected; the page list comes back empty and the post target is EmptyState.
        search(viewModel, dark.toBuilder().setInstanceIds(listOf("inst-2")).build(), refresh = false)
        assertEquals(emptyList<String>(), viewModel.postPages.value!!.map { it.postId })
        assertTrue(viewModel.searchState.value!!.postTarget is SearchStateLegacy.EmptyState)

        // The unfiltered query is sent again with refresh true, and "p-2" is expected back.
        search(viewModel, dark)
        assertEquals(listOf("p-2"), viewModel.postPages.value!!.map { it.postId })
    }

    /**
     * Sends the request event, then idles the main looper so its results are posted before the
     * caller reads them.
     */
    private fun search(viewModel: SearchViewModelLegacy, query: SearchQueryLegacy, refresh: Boolean = true) {
        viewModel.handleEvent(SearchEventLegacy.SearchRequestEvent(refresh, query))
        idle()
    }

    /**
     * Runs every task queued on the main looper, including LiveData posts.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private val inline = SignedInScreens.inline

    private fun repository(): SearchRepository {
        val context = RuntimeEnvironment.getApplication()
        val languages = StandInApi.english
        // signIn answers a pair, and only its first part, the API, is passed to the service.
        val service = SearchService(StandInApi.signIn(context, backend.server, "carol@example.com", "carol-pass").first, languages)
        return SearchRepository(service, SearchDatabase(context.contentResolver), MarkdownRenderer(context),
            TaskHandler(inline), TaskHandler(inline)) { it.fullName }
    }
}
