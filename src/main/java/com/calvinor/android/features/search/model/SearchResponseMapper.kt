package com.calvinor.android.features.search.model

import android.content.Context
import com.calvinor.android.common2.SearchResult
import com.calvinor.android.common2.UserNameFormatter
import com.calvinor.android.features.base.model.ProviderKind
import com.calvinor.android.features.search.model.mapper.toSearchFacet
import com.calvinor.android.features.search.model.mapper.toSearchItem

/**
 * The responsibility of the mapper is to transform the network response
 */
fun SearchResult.toResponse(
    context: Context,
    providerKind: ProviderKind?,
    userImageUrlBuilder: UserNameFormatter
) =
    when (this) {
        is SearchResult.Success -> {
            // A cursor is kept only when the response says there are more results; false or
            // null drops it, ending paging.
            val cursor = if (response.hasMore == true) {
                response.cursor
            } else {
                null
            }
            // Items that fail to map are dropped, and missing items or facets become empty lists.
            val searchItems = response.items?.mapNotNull { it.toSearchItem(providerKind, userImageUrlBuilder) } ?: emptyList()
            // Extracts are rendered here so every item's lateinit extract is set before it leaves
            // the mapper.
            searchItems.forEach {
                it.render(context)
            }
            val facets = response.facets?.map { it.toSearchFacet() } ?: emptyList()
            SearchResponse.Success(searchItems, facets, cursor)
        }
        is SearchResult.Error -> {
            SearchResponse.Error(errorMsg = this.errorMsg)
        }
    }
