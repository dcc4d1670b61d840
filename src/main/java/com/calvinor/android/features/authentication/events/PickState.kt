package com.calvinor.android.features.authentication.events

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.features.authentication.model.IdentityProvider

/**
 * Provider picking states; Pick lists providers and may show loading and an error together.
 */
sealed class PickState {

    object PickIdle : PickState()

    object PickLoading : PickState()

    object PickDone : PickState()

    data class Failed(val message: ErrorMessage) : PickState()

    data class Pick(
        val providers: List<IdentityProvider>,
        val isLoading: Boolean,
        val error: ErrorMessage?,
        val forgotCredentialsLink: String? = null,
        val firstSignInLink: String? = null,
    ) : PickState()
}
