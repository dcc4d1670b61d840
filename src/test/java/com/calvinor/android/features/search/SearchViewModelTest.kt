/*
 * Tests SearchViewModel against hand-written collaborators: a SearchRepository object that records
 * each query it receives and answers with the current contents of found, a tab source with two
 * fixed tabs, a scheduler that runs work on the calling thread, and a TrackingManager that does
 * nothing. Each test first sends SearchEvent.Init through handleCommand, and sometimes UpdateQuery
 * after it. It then calls the paging entry points loadInitial or loadMore directly and checks both
 * the returned SearchResponse and the queries the repository recorded.
 */
package com.calvinor.android.features.search

import android.app.Activity
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.calvinor.android.features.authentication.model.Owner
import com.calvinor.android.features.content.blocks.ContentItem
import com.calvinor.android.features.search.model.SearchEvent
import com.calvinor.android.features.search.model.SearchItem
import com.calvinor.android.features.search.model.SearchQuery
import com.calvinor.android.features.search.model.SearchQueryState
import com.calvinor.android.features.search.model.SearchResponse
import com.calvinor.android.features.search.model.SearchTab
import com.calvinor.android.features.search.model.SearchType
import com.calvinor.android.features.search.paging.SearchRepository
import com.calvinor.android.features.search.presentation.SearchUseCase
import com.calvinor.android.features.search.presentation.SearchTabLocalDataSource
import com.calvinor.android.http.model.ApiContent
import com.calvinor.android.tracking.AnalyticsEvent
import com.calvinor.android.tracking.PrivateEvent
import com.calvinor.android.tracking.Screen
import com.calvinor.android.tracking.TrackableData
import com.calvinor.android.tracking.TrackingManager
import com.calvinor.android.usecase.TaskScheduler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Job: omnisearch; the search screen's view model asks for the first page of the query shown, drops a replaced one, and
 * goes on to the next page after a first page with results.
 */
@RunWith(RobolectricTestRunner::class)
class SearchViewModelTest {

    /**
     * Every SearchQuery that reaches the repository, in call order; an empty list means the view
     * model answered without searching at all.
     */
    private val asked = mutableListOf<SearchQuery>()
    /**
     * Items the repository hands back; empty unless a test sets it first, so by default a first
     * page comes back with no results.
     */
    private var found = emptyList<SearchItem>()

    /**
     * Answers every call with Success carrying found, an empty second list and a null third
     * argument, whatever cursor or page size is passed.
     */
    private val repository = object : SearchRepository {
        override fun search(query: SearchQuery, cursor: String?, pageSize: Int): SearchResponse {
            asked += query
            return SearchResponse.Success(found, emptyList(), null)
        }
    }

    /**
     * getItems always returns the same two tabs with first values article and post, and setItems
     * and clear do nothing, so the stored tabs cannot change during a test.
     */
    private val tabs = object : SearchTabLocalDataSource {
        override fun setItems(itemsLiveData: List<SearchTab>) = Unit
        override fun clear() = Unit
        override fun getItemsLiveData(): LiveData<List<SearchTab>> = MutableLiveData(getItems())
        override fun getItems() = listOf(SearchTab("article", "t1", null, null), SearchTab("post", "t2", null, null))
    }

    /**
     * Both methods run the task at once on the calling thread, so work the view model schedules
     * has finished by the time the call returns and assertions can follow straight away.
     */
    private val scheduler = object : TaskScheduler {
        override fun execute(command: Runnable) = command.run()
        override fun post(action: Runnable) = action.run()
    }

    private val tracking = object : TrackingManager {
        override fun trackPublicEvent(analyticsEvent: AnalyticsEvent) = Unit
        override fun track(trackableData: TrackableData, trackingSenderId: String) = Unit
        override fun setSession(owner: Owner) = Unit
        override fun trackPrivateEvent(privateEvent: PrivateEvent) = Unit
        override fun trackScreen(activity: Activity, screen: Screen, trackingSenderId: String) = Unit
    }

    /**
     * JUnit makes a new instance of the class for each test method, so each test gets a fresh view
     * model and an empty asked list.
     */
    private val viewModel = SearchViewModel(SearchUseCase(repository, tabs), scheduler, tracking)

    @Test
    fun firstPageOfTheAllTabSearchesTheStoredTabs() {
        val query = SearchQueryState(text = "report", selectedTab = SearchType.ALL)
        viewModel.handleCommand(SearchEvent.Init(query))

        // Asks for the first page of the same query state that Init sent, with a page size of 10.
        val response = viewModel.loadInitial(query, 10)

        assertTrue(response is SearchResponse.Success)
        assertEquals(listOf("report"), asked.map { it.text })
        // With SearchType.ALL selected, the single query sent must list both stored tab values as
        // its sources, in the order getItems gives them.
        assertEquals(listOf("article", "post"), asked.single().sources)
    }

    @Test
    fun aReplacedQueryIsNotSearched() {
        val first = SearchQueryState(text = "report")
        viewModel.handleCommand(SearchEvent.Init(first))
        // UpdateQuery makes budget the current text before the first page of report is asked for.
        viewModel.handleCommand(SearchEvent.UpdateQuery(false, SearchQueryState(text = "budget")))

        // The first page of the replaced report query must come back as Error, and the repository
        // must not be called.
        val response = viewModel.loadInitial(first, 10)

        assertTrue(response is SearchResponse.Error)
        assertTrue(asked.isEmpty())
    }

    @Test
    fun aFirstPageWithResultsLetsTheNextPageLoad() {
        // One article result makes the first page non-empty.
        found = listOf(SearchItem.ArticleResult(ContentItem(ApiContent(_uid = "c-1"), null), null, "Report", null))
        val query = SearchQueryState(text = "report")
        viewModel.handleCommand(SearchEvent.Init(query))
        viewModel.loadInitial(query, 10)
        // Runs whatever the first page posted to the main looper, so that work has finished before
        // loadMore is called.
        shadowOf(Looper.getMainLooper()).idle()

        // Cursor 10 and page size 10 are passed straight in; a Success result shows the view model
        // let the second page through.
        assertTrue(viewModel.loadMore(query, "10", 10) is SearchResponse.Success)
    }
}
