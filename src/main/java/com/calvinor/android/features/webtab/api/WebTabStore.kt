/*
 * Store for the web tab that starts with no url, no cookie and an Idle cookie state. Middlewares
 * and reducers are passed in, so its behaviour comes from what the caller supplies.
 */
package com.calvinor.android.features.webtab.api

import com.calvinor.android.common3.BaseStore
import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.common3.Store
import com.calvinor.android.features.webtab.middleware.CookieMiddleware
import com.calvinor.android.features.webtab.reducers.cookieReducer
import com.calvinor.android.features.webtab.reducers.urlReducer
import com.calvinor.android.features.webtab.cookie.FetchCookieUseCase
import java.util.concurrent.Executor

class WebTabStore(
    override val executor: Executor,
    override val middlewares: List<(WebTabEntryPoint, Store<WebTabState, WebTabEntryPoint>, (action: WebTabEntryPoint) -> Unit) -> Unit>,
    override val reducers: List<(WebTabState, WebTabEntryPoint) -> WebTabState>
) : BaseStore<WebTabState, WebTabEntryPoint>(
        WebTabState(
            url = null,
            cookie = null,
            cookieState = SimpleLoadingState.Idle
        )
    ) {

    /**
     * Default wiring: one cookie middleware and both reducers. urlReducer acts only on Init and
     * cookieReducer only on cookie actions, so their order does not change the result.
     */
    @Suppress("UNUSED")
    constructor(useCase: FetchCookieUseCase, executor: Executor) : this(
        executor,
        listOf(CookieMiddleware(useCase)),
        listOf(urlReducer, cookieReducer)
    )
}
