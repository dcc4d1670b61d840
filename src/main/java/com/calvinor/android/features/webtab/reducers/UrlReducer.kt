/*
 * Reducer that copies the url from each Init into the state. Refresh and cookie actions leave the
 * state unchanged.
 */
package com.calvinor.android.features.webtab.reducers

import com.calvinor.android.features.webtab.api.InitAction
import com.calvinor.android.features.webtab.api.WebTabEntryPoint
import com.calvinor.android.features.webtab.api.WebTabState

val urlReducer = fun(state: WebTabState, action: WebTabEntryPoint): WebTabState {
    return if (action is InitAction.Init) {
        state.copy(
            url = action.url
        )
    } else {
        state
    }
}
