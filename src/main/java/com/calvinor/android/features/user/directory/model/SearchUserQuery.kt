package com.calvinor.android.features.user.directory.model

/**
 * Represents the search filter to apply on organization users.
 *
 * @param keywords the text that the user typed to search.
 */
data class SearchUserQuery @JvmOverloads constructor(val keywords: String = "") {
    /**
     * Is the query blank? (Useful for when the text is empty, but will also return true for things like "  ".)
     */
    val isBlank: Boolean

    /**
     * Computed once at construction, which is safe because keywords is a val.
     */
    init {
        isBlank = keywords.isBlank()
    }

    /**
     * Returns a new query instead of changing this one, so existing queries stay unchanged.
     */
    fun withKeywords(keywords: String) = SearchUserQuery(keywords)
}
