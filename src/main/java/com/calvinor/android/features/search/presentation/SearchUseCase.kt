package com.calvinor.android.features.search.presentation

import androidx.lifecycle.LiveData
import com.calvinor.android.features.search.model.SearchDefaults
import com.calvinor.android.features.search.model.SearchQuery
import com.calvinor.android.features.search.model.SearchQueryState
import com.calvinor.android.features.search.model.SearchResponse
import com.calvinor.android.features.search.model.SearchTab
import com.calvinor.android.features.search.model.SearchType
import com.calvinor.android.features.search.paging.SearchRepository

/**
 * Main entry point for search.
 *
 * @property searchRepository The repository handling search request.
 * @property searchTabLocalDataSource The list of tabs to include during search.
 */
class SearchUseCase(
    private val searchRepository: SearchRepository,
    private val searchTabLocalDataSource: SearchTabLocalDataSource
) {

    /**
     * Read once at construction, synchronously; tabs stored later are not seen by this instance.
     */
    private val tabIds: List<String> = searchTabLocalDataSource.getItems().map { it.template }
    private fun buildSearchParams(query: SearchQueryState): SearchQuery {
        val sources = when (query.selectedTab) {
            // An empty stored tab list falls back to the default sources, so ALL always sends at
            // least those sources.
            SearchType.ALL -> tabIds.ifEmpty { SearchDefaults.defaultSources }
            // Single-type tabs ignore the stored tabs and send just their own value.
            SearchType.ARTICLES -> listOf(SearchType.ARTICLES.value)
            SearchType.POSTS -> listOf(SearchType.POSTS.value)
            SearchType.COMMUNITIES -> listOf(SearchType.COMMUNITIES.value)
        }

        // The chosen sources are sent in the sorts field.
        return SearchQuery(
            id = query.id,
            facets = query.facets,
            instanceIds = query.instanceIds,
            sources = sources,
            text = query.text
        )
    }

    /**
     * Return the locally stored list of search tabs.
     */
    fun getTabs(): LiveData<List<SearchTab>> = searchTabLocalDataSource.getItemsLiveData()

    /**
     * Search for the next page of content.
     *
     * @param query The current state of the query to build params for the backend.
     * @param cursor The current cursor returned by the backend that paginates result with.
     * @param pageSize The number of item to fetch from the backend per page.
     * @return The list of results found for the content queried as well as the new cursor to
     * continue pagination.
     */
    fun searchPage(query: SearchQueryState, cursor: String, pageSize: Int): SearchResponse {
        return searchRepository.search(buildSearchParams(query), cursor, pageSize)
    }

    /**
     * Start the search for first page of content.
     *
     * @param query The current state of the query to build params for the backend.
     * @param pageSize The number of item to fetch from the backend per page.
     * @return The list of results found for the first page of content as well as the new cursor to
     * continue pagination.
     */
    fun searchFirstPage(query: SearchQueryState, pageSize: Int): SearchResponse {
        // The cursor is omitted, so the repository's default starts from the first page.
        return searchRepository.search(buildSearchParams(query), pageSize = pageSize)
    }
}
