/*
 * Holds the default search sources, built once on first access: posts, articles and communities.
 */
package com.calvinor.android.features.search.model

object SearchDefaults {
    val defaultSources: List<String> by lazy {
        listOf(SearchType.POSTS.value, SearchType.ARTICLES.value, SearchType.COMMUNITIES.value)
    }
}
