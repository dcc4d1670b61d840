/*
 * Immutable search state that pairs the typed query and the validated query with the current
 * result state.
 */
package com.calvinor.android.features.user.directory.listener

import com.calvinor.android.common3.State
import com.calvinor.android.features.user.directory.model.SearchUserQuery

data class SearchUserState(
    val queryField: SearchUserQuery,
    val validatedQuery: SearchUserQuery,
    val internalState: SearchResultState
) : State
