package com.calvinor.android.features.search.data

import android.content.Context
import com.clarins.inside.android.R
import com.calvinor.android.api.RestApiService
import com.calvinor.android.features.search.model.SearchTab
import com.calvinor.android.features.search.presentation.SearchTabResult
import com.calvinor.android.features.search.presentation.SearchTabRemoteDataSource
import com.calvinor.android.http.model.request.SearchTabListRequest
import java.io.IOException

/**
 * Remote data source for [SearchTab] that calls the REST API to get the search tabs.
 *
 * @property context The application context.
 * @property apiClient the restClient used to query the backend for search tab results.
 */
class SearchTabApiDataSource(
    private val context: Context,
    private val apiClient: RestApiService,
) : SearchTabRemoteDataSource {

    override fun fetchSearchTabs(): SearchTabResult {
        return try {
            val request = SearchTabListRequest()
            val response = apiClient.getSearchTabList(request)
            // The error message is read before the success check, so it is computed even for
            // successful responses.
            val errorMessage = response.getErrorMessage(context)
            if (response.isSuccessful) {
                // A missing tab list in a successful body yields an empty Success rather than an
                // Error.
                val tabs = response.body().tabs?.map { fromApiSearchTab(it) } ?: emptyList<SearchTab>()
                SearchTabResult.Success(tabs = tabs)
            } else {
                // A server-provided message takes precedence over the generic client error string.
                if (errorMessage != null) {
                    SearchTabResult.Error(errorMsg = errorMessage)
                } else {
                    SearchTabResult.Error(context.getString(R.string.ui_error_genericClient))
                }
            }
        } catch (networkException: IOException) {
            SearchTabResult.Error(context.getString(R.string.ui_error_network))
        }
    }
}
