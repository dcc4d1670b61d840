/*
 * Store state: the language screen on show and the loading state of the owner refresh.
 */
package com.calvinor.android.features.preferredlang.store2

import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.common3.State

data class PreferredLanguageState(
    val screen: LanguageStep,
    val refreshOwnerState: SimpleLoadingState
) : State
