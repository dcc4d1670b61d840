/*
 * Provider that builds a new SearchService from the API client and the language provider at each
 * call, keeping no state.
 */
package com.calvinor.android.features.search.data

import com.calvinor.android.api.RestApiService
import com.calvinor.android.features.search.paging.SearchService
import com.calvinor.android.util.LanguageProvider

/**
 * Builds the legacy search's backend calls.
 */
class SearchFilterModule {

    fun provideSearchService(apiClient: RestApiService, languageProvider: LanguageProvider): SearchService =
        SearchService(apiClient, languageProvider)
}
