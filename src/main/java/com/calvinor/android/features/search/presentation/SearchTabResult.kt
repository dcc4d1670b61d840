/*
 * Outcome of a remote tab fetch: either the mapped tabs or an error message string.
 */
package com.calvinor.android.features.search.presentation

import com.calvinor.android.features.search.model.SearchTab

/**
 * Available results for [SearchTabRemoteDataSource].
 */
sealed class SearchTabResult {
    data class Success(val tabs: List<SearchTab>) : SearchTabResult()
    data class Error(val errorMsg: String) : SearchTabResult()
}
