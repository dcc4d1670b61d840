/*
 * Turns the outcome of a cookie fetch into store actions. A success dispatches Succeed with the
 * response cookie, and an error dispatches Failed with its text. Both go through store.dispatch,
 * where cookieReducer maps them into state.
 */
package com.calvinor.android.features.webtab.middleware

import com.calvinor.android.common3.Store
import com.calvinor.android.features.authentication.login.CookieFetchUseCase
import com.calvinor.android.features.webtab.api.CookieAction
import com.calvinor.android.features.webtab.api.WebTabEntryPoint
import com.calvinor.android.features.webtab.api.WebTabState
import com.calvinor.android.usecase.SimpleTask

class CookieCallback(
    private val store: Store<WebTabState, WebTabEntryPoint>
) : SimpleTask.SimpleCallback<CookieFetchUseCase.CookieResponse> {

    override fun onSuccess(response: CookieFetchUseCase.CookieResponse) {
        store.dispatch(CookieAction.Succeed(response.cookie))
    }

    override fun onError(error: String) {
        store.dispatch(CookieAction.Failed(error))
    }
}
