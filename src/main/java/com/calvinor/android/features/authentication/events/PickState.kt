package com.calvinor.android.features.authentication.events

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.features.authentication.model.IdentityProvider

/**
 * Provider picking states; PickProviders lists providers and may show loading and an error together.
 */
sealed class PickState {

    object PickIdle : PickState()

    object PickLoading : PickState()

    object PickDone : PickState()

    data class PickFailed(val message: ErrorMessage) : PickState()

    data class PickProviders(
        val providers: List<IdentityProvider>,
        val isLoading: Boolean,
        val error: ErrorMessage? = null,
        val forgotCredentialsLink: String? = null,
        val firstSignInLink: String? = null,
    ) : PickState()
}
