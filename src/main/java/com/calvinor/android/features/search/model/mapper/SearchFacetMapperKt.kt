/*
 * Maps an API facet to a SearchFacet, keeping only the buckets that toSearchBucket converts and
 * copying the operator and source names unchanged.
 */
package com.calvinor.android.features.search.model.mapper

import com.calvinor.android.features.search.model.SearchFacet
import com.calvinor.android.http.model.ApiSearchFacet

fun ApiSearchFacet.toSearchFacet(): SearchFacet {
    return SearchFacet(
        buckets.mapNotNull { it.toSearchBucket() },
        localizedOperatorName,
        operatorName,
        sourceName
    )
}
