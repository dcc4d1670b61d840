/*
 * Runs a search against the REST API and turns the outcome into a SearchResponse. search first
 * requires an authenticated state and keeps only the selected facet buckets. It then builds the
 * same filters for every requested source and sends one request. Success, an API error message and
 * a network failure are each converted through toResponse, using the owner's account type.
 */
package com.calvinor.android.features.search.paging

import android.content.Context
import com.clarins.inside.android.R
import com.calvinor.android.common2.SearchResult
import com.calvinor.android.common2.UserNameFormatter
import com.calvinor.android.api.ApiResponse
import com.calvinor.android.api.RestApiService
import com.calvinor.android.features.authentication.login.AuthenticationRepository
import com.calvinor.android.features.authentication.model.AuthState
import com.calvinor.android.features.search.model.SearchBucket
import com.calvinor.android.features.search.model.SearchFacet
import com.calvinor.android.features.search.model.SearchQuery
import com.calvinor.android.features.search.model.SearchResponse
import com.calvinor.android.features.search.model.toResponse
import com.calvinor.android.http.model.request.ApiSearchFilter
import com.calvinor.android.http.model.request.ApiSearchFilters
import com.calvinor.android.http.model.request.ApiSearchSource
import com.calvinor.android.http.model.request.ApiSearchWrapper
import com.calvinor.android.http.model.request.SearchRequest
import com.calvinor.android.http.model.response.ApiSearchListResponse
import com.calvinor.android.util.LanguageProvider
import java.io.IOException

internal class SearchRepositoryImpl(
    private val ownerUseCase: AuthenticationRepository,
    private val apiClient: RestApiService,
    private val context: Context,
    private val languageProvider: LanguageProvider,
    private val userImageUrlBuilder: UserNameFormatter
) : SearchRepository {

    private fun createFilter(
        operatorName: String,
        bucket: SearchBucket
    ): ApiSearchFilter {
        // Each bucket becomes one filter that carries the bucket count, the facet's operator name
        // as its name, and the bucket value.
        return ApiSearchFilter(bucket.count, name = operatorName, values = bucket.value)
    }

    /**
     * Produces one ApiSearchFilters group per facet, holding one filter per bucket. A facet with
     * no selected buckets still yields a group, which is empty.
     */
    private fun createFilters(facets: List<SearchFacet>): List<ApiSearchFilters> {
        return facets.map { facet ->
            val filters = facet.buckets.map {
                createFilter(facet.operatorName, it)
            }
            return@map ApiSearchFilters(filters)
        }
    }

    override fun search(
        query: SearchQuery,
        cursor: String?,
        nbResults: Int
    ): SearchResponse {
        // The state is read once per call, and the authenticated owner's account type is reused
        // for every response conversion below.
        val state = ownerUseCase.computeState()
        if (state !is AuthState.Authenticated) {
            // This error is built directly as a SearchResponse, without going through
            // SearchResult.toResponse.
            return SearchResponse.Error(
                "User not connected"
            )
        }

        val languages = languageProvider.languages

        // Facets keep their position even when nothing is selected. For example, a facet with
        // bucket A selected and bucket B not selected becomes a facet holding only A.
        val selectedFacets = query.facets.map {
            val selectBuckets = it.buckets.filter { it.isSelected }
            return@map it.copy(buckets = selectBuckets)
        }

        // Only IOException is caught here, and it becomes the network error response.
        val apiResponse: ApiResponse<ApiSearchListResponse> = try {
            // Every source gets an identical filter list rebuilt by createFilters. For example,
            // two sources and three facets give two ApiSearchSource entries, each with three
            // groups.
            val sourcesInfo = query.sources.map { sourceName ->
                val filterOptions = createFilters(selectedFacets)
                return@map ApiSearchSource(sourceName, filterOptions)
            }
            apiClient.search(
                SearchRequest(
                    cursor = cursor,
                    lang = languages,
                    maxResults = nbResults,
                    query = query.text,
                    sources = sourcesInfo,
                    wrapper = ApiSearchWrapper("\u00b0\u00b0", "\u00b0\u00b0")
                )
            )
        } catch (exception: IOException) {
            /// Should we have the exact error message ?
            return SearchResult.Error(
                    context.getString(R.string.ui_error_network)
                ).toResponse(context, state.owner.account.accountType, userImageUrlBuilder)
        }
        // This is evaluated before the branch below, so it runs even for successful responses.
        val message = apiResponse.errorMessage(context)

        // Order matters here. Success is checked first, then a message supplied by the API, and
        // the generic client error string is used only when neither applies.
        return when {
            apiResponse.isSuccessful() -> {
                // This relies on a successful response having a body, because the !! assertion
                // throws otherwise.
                SearchResult.Success(apiResponse.body()!!).toResponse(context, state.owner.account.accountType, userImageUrlBuilder)
            }

            message != null -> SearchResult.Error(message).toResponse(context, state.owner.account.accountType, userImageUrlBuilder)

            else -> SearchResult.Error(context.getString(R.string.ui_error_genericClient)).toResponse(context, state.owner.account.accountType, userImageUrlBuilder)
        }
    }

}
