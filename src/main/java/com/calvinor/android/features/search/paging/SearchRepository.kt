package com.calvinor.android.features.search.paging

import com.calvinor.android.features.search.model.SearchQuery
import com.calvinor.android.features.search.model.SearchResponse

/**
 * Runs one page of a search: the first page with no [cursor], the next ones with the cursor of the
 * page before.
 */
interface SearchRepository {
    fun search(query: SearchQuery, cursor: String? = null, pageSize: Int): SearchResponse
}
