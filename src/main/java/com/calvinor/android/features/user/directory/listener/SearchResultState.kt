/*
 * Models a directory search result as a closed set of states: Initial, Loading, Failed, Empty,
 * Results and Loading2.
 */
package com.calvinor.android.features.user.directory.listener

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.common3.State
import com.calvinor.android.features.user.directory.model.UserSimple

sealed class SearchResultState : State {

    object Initial : SearchResultState()

    object Loading : SearchResultState()

    data class Failed(val error: ErrorMessage) : SearchResultState()

    object Empty : SearchResultState()

    /**
     * Because errorLoadingMore is nullable, Results can keep its users while also recording a
     * failed load-more.
     */
    data class Results(
        val users: List<UserSimple>,
        val isLoadingMore: Boolean,
        val errorLoadingMore: ErrorMessage?

    ) : SearchResultState()

    object Loading2 : SearchResultState()
}
