/*
 * Reducer for cookie actions. Loading and Failed clear the cookie, Failed wraps the error text in
 * an ErrorMessage, and Succeed stores the cookie. Any other action returns the state unchanged.
 */
package com.calvinor.android.features.webtab.reducers

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.features.webtab.api.CookieAction
import com.calvinor.android.features.webtab.api.WebTabEntryPoint
import com.calvinor.android.features.webtab.api.WebTabState

val cookieReducer = fun(state: WebTabState, action: WebTabEntryPoint): WebTabState {
    return if (action is CookieAction) {
        when (action) {
            CookieAction.Loading -> {
                state.copy(
                    cookie = null,
                    cookieState = SimpleLoadingState.Loading
                )
            }
            is CookieAction.Failed -> {
                state.copy(
                    cookie = null,
                    cookieState = SimpleLoadingState.ErrorState(
                        ErrorMessage.fromText(
                            action.error
                        )
                    )
                )
            }
            is CookieAction.Succeed -> {
                // Idle is also the initial state, so only a non-null cookie tells a finished fetch
                // apart from one that never started.
                state.copy(
                    cookie = action.cookie,
                    cookieState = SimpleLoadingState.Idle
                )
            }
        }
    } else {
        state
    }
}
