/*
 * Middleware that starts cookie fetches for the web tab. It first passes every action on
 * unchanged. A fetch then starts for an Init whose url differs from the last one seen, or for a
 * Refresh while the cookie state is an error. In that case it emits Loading through next and asks
 * the use case to fetch. A CookieCallback later dispatches Succeed or Failed on the store.
 */
package com.calvinor.android.features.webtab.middleware

import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.common3.Store
import com.calvinor.android.features.authentication.login.CookieFetchUseCase
import com.calvinor.android.features.webtab.api.CookieAction
import com.calvinor.android.features.webtab.api.InitAction
import com.calvinor.android.features.webtab.api.WebTabEntryPoint
import com.calvinor.android.features.webtab.api.WebTabState
import com.calvinor.android.features.webtab.cookie.FetchCookieUseCase
import com.calvinor.android.usecase.SimpleTask

class CookieMiddleware(
    private val useCase: FetchCookieUseCase
) : (WebTabEntryPoint, Store<WebTabState, WebTabEntryPoint>, (action: WebTabEntryPoint) -> Unit) -> Unit {

    /**
     * Url of the last Init that started a fetch, kept per middleware instance. It is set before
     * the fetch, so Init("a") twice fetches only once even if the first fetch fails, which leaves
     * Refresh as the way to retry.
     */
    private var lastUrl: String? = null

    private fun callbackFor(store: Store<WebTabState, WebTabEntryPoint>): SimpleTask.SimpleCallback<CookieFetchUseCase.CookieResponse> {
        return CookieCallback(store)
    }

    fun handle(
        action: WebTabEntryPoint,
        store: Store<WebTabState, WebTabEntryPoint>,
        next: (action: WebTabEntryPoint) -> Unit
    ) {
        next(action)
        when {
            action is InitAction.Init -> {
                // Fetch a cookie for every url that is different from the last one
                if (lastUrl != action.url) {
                    lastUrl = action.url
                    next(CookieAction.Loading)
                    useCase.fetchCookie(callbackFor(store))
                }
            }
            action is InitAction.Refresh -> {
                // Conditionally refetch a cookie if the current state is in error
                val currentState = store.currentState
                val cookieState = currentState.cookieState
                if (cookieState is SimpleLoadingState.ErrorState) {
                    next(CookieAction.Loading)
                    useCase.fetchCookie(callbackFor(store))
                }
            }
        }
    }

    override fun invoke(
        action: WebTabEntryPoint,
        store: Store<WebTabState, WebTabEntryPoint>,
        next: (action: WebTabEntryPoint) -> Unit
    ) = handle(action, store, next)
}
