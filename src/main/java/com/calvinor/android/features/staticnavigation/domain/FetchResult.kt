package com.calvinor.android.features.staticnavigation.domain

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.features.staticnavigation.model.NavigationItem

/**
 * Result of fetching the static navigation: either the navigation or an error.
 */
sealed class FetchResult {

    /**
     * Holds the root of the navigation tree as returned by the remote source.
     */
    data class Success(val staticNavigation: NavigationItem) : FetchResult()

    data class Error(val error: ErrorMessage) : FetchResult()
}
