/*
 * Defines the inputs the directory search store reduces. They cover user intents such as typing,
 * searching, clearing, refreshing and paging, and outcome actions that carry users or an
 * ErrorMessage for either a first load or a load-more.
 */
package com.calvinor.android.features.user.directory.listener

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.common3.Action
import com.calvinor.android.features.user.directory.model.UserSimple

sealed class DirectoryAction : Action {

    data class KeywordsChanged(val keywords: String) : DirectoryAction(), DirectoryMarker

    object Search : DirectoryAction()

    object Clear : DirectoryAction(), DirectoryMarker

    object Refresh : DirectoryAction(), DirectoryMarker

    object LoadMoreRequested : DirectoryAction()

    object Reset : DirectoryAction()

    data class OnResult(val users: List<UserSimple>) : DirectoryAction()
    data class OnResultLoadingMore(val users: List<UserSimple>) : DirectoryAction()
    data class OnError(val error: ErrorMessage) : DirectoryAction()
    data class OnErrorLoadingMore(val error: ErrorMessage) : DirectoryAction()

    /**
     * Retry and Dismiss implement only DirectoryMarker, not DirectoryAction, so they cannot be
     * passed where a DirectoryAction is expected.
     */
    object Retry : DirectoryMarker
    object Dismiss : DirectoryMarker
}
