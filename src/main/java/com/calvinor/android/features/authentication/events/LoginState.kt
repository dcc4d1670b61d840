/*
 * Defines the closed set of states for the login flow, from idle and onboarding through terms,
 * sign-in and organization, workplace and provider picking, to SSO sign-in. Because the hierarchy
 * is sealed, a `when` expression over a LoginState must cover every subclass, so adding one forces
 * each such `when` to handle it.
 */
package com.calvinor.android.features.authentication.events

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.common2.LocalizedString
import com.calvinor.android.common3.State
import com.calvinor.android.features.authentication.model.IdentityProvider
import com.calvinor.android.features.authentication.model.LoginMethod
import com.calvinor.android.features.authentication.model.OrganizationToken
import com.calvinor.android.features.authentication.model.TermsAndConditions
import com.calvinor.android.features.base.model.Organization

sealed class LoginState : State {
    object Idle : LoginState()
    data class Onboarding(val error: ErrorMessage? = null) : LoginState()
    /**
     * Nested sealed groups let code match any Redirect or Terms case at once while still telling
     * the subcases apart.
     */
    sealed class Redirect : LoginState() {
        object Started : Redirect()
        object Finished : Redirect()
    }

    sealed class Terms : LoginState() {

        /**
         * The terms stay in this state while isLoading and error change around them.
         */
        data class Displayed(
            val terms: TermsAndConditions,
            val isLoading: Boolean,
            val error: ErrorMessage?
        ) : Terms()

        data class TermsError(val error: ErrorMessage) : Terms()
        object Accepted : Terms()
        object Dismissed : Terms()
        data class Refused(val redirectUrl: LocalizedString) : Terms()
    }

    data class SignIn(
        val isGoogleEnable: Boolean,
        val isMicrosoftForced: Boolean,
        val isLoading: Boolean,
        val error: ErrorMessage?
    ) : LoginState()

    data class LoginPickOrganization(
        val selectedProviderType: LoginMethod,
        val tokens: List<OrganizationToken>
    ) : LoginState()

    /**
     * email and password default to null, but organization and state have no defaults and must
     * always be passed.
     */
    data class LoginMail(
        val email: String? = null,
        val password: String? = null,
        val organization: Organization?,
        val state: EditState
    ) : LoginState()

    data class LoginSsoMail(val email: String?, val state: EditResult) : LoginState()

    /**
     * remainingAttemptsBeforeBlocking is 3 when not given; copy() keeps the current count unless a
     * new one is passed.
     */
    data class LoginSsoWorkplace(
        val workplace: String?,
        val isLoading: Boolean,
        val isValid: Boolean,
        val isNotFound: Boolean,
        val error: ErrorMessage?,
        val remainingAttemptsBeforeBlocking: Int = 3
    ) : LoginState()

    /**
     * The three identifiers default to null, while organization must be passed, even if only as
     * null.
     */
    data class LoginSsoPickProvider(
        val email: String? = null,
        val workplace: String? = null,
        val organisationId: String? = null,
        val organization: Organization?,
        val providerState: PickState
    ) : LoginState()

    data class SsoSignIn(
        val selectedProvider: IdentityProvider,
        val availableProviders: List<IdentityProvider>
    ) : LoginState()
}
