/*
 * Maps API tags to app models. An ApiTag becomes a Tag only when its label has text, and a legacy
 * tag becomes a FilterValue built from its identifier and name.
 */
package com.calvinor.android.features.community.post.mapper

import com.calvinor.android.features.community.post.FilterValue
import com.calvinor.android.features.community.post.Tag
import com.calvinor.android.http.model.ApiTag
import com.calvinor.android.http.model.ApiTagLegacy
import com.calvinor.android.util.function.Function

private val tagLegacyMapper = object : Function<ApiTagLegacy, FilterValue> {
    override fun apply(apiTag: ApiTagLegacy): FilterValue {
        return apiTag.toModel()
    }
}

fun ApiTag.toModel(): Tag? {
    // A null, empty or whitespace-only label returns null, and PostMapper's mapNotNull then drops
    // it from the tags.
    return label?.takeIf { it.isNotBlank() }?.let { label ->
        Tag(
            id = id,
            label = label
        )
    }
}

fun ApiTagLegacy.toModel(): FilterValue {
    return FilterValue(
        identifier,
        name
    )
}
