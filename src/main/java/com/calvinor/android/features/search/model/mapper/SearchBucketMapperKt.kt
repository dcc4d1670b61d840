/*
 * Maps an API facet bucket to a SearchBucket, or to null when the bucket has no usable value.
 */
package com.calvinor.android.features.search.model.mapper

import com.calvinor.android.features.search.model.SearchBucket
import com.calvinor.android.http.model.ApiSearchBucket

fun ApiSearchBucket.toSearchBucket(): SearchBucket? {
    // Ignore search facet buckets w/o a valid value
    return value?.let {
        if (it == "") return null
        // A missing count or percentage becomes 0, and a missing selected flag becomes false.
        return SearchBucket(
            count ?: 0,
            label,
            selected ?: false,
            percentage ?: 0,
            it
        )
    }
}
