/*
 * Tab state: the current url, the fetched cookie and the progress of the cookie fetch.
 */
package com.calvinor.android.features.webtab.api

import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.common3.State

data class WebTabState(
    val url: String?,
    val cookie: String?,
    val cookieState: SimpleLoadingState
) : State
