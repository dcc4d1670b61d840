/*
 * Defines the closed set of event values that the authentication flow dispatches, each one an
 * Action through this sealed class. Because the hierarchy is sealed, a Kotlin when over
 * AuthenticationEvent can be exhaustive, so adding a subtype makes every such when handle it or
 * use an else branch. Events without data are singleton objects compared by identity, while events
 * with data are data classes compared by their fields. Some subtypes also implement AuthStep, so
 * code can match on that type apart from the rest.
 */
package com.calvinor.android.features.authentication.events

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.common3.Action
import com.calvinor.android.features.authentication.login.AuthSession
import com.calvinor.android.features.authentication.model.IdentityProvider
import com.calvinor.android.features.authentication.model.LoginMethod
import com.calvinor.android.features.authentication.model.OrganizationToken
import com.calvinor.android.features.authentication.model.TermsAndConditions
import com.calvinor.android.features.base.model.Organization

/**
 * Represents actions and events occurring in the different
 * steps of the Authentication flow.
 */
sealed class AuthenticationEvent : Action {

    /**
     * App startup
     */
    data class StartInitAuthentication(val organizationId: String?) : AuthenticationEvent(), AuthStep

    /**
     * Startup the authentication
     */
    data class InitAuthentication(
        val isConnected: Boolean,
        val hasAcceptedTermsAndConditions: Boolean,
        val organizationId: String?
    ) : AuthenticationEvent()

    /**
     * Error at the start
     */
    data class RootError(val error: String) : AuthenticationEvent()

    /**
     * Carries an ErrorMessage, unlike RootError above, which holds only a raw String.
     */
    data class ErrorHandled(val error: ErrorMessage) : AuthenticationEvent(), AuthStep

    /**
     * Cta clicked
     */
    object ForgotPasswordClicked : AuthenticationEvent(), AuthStep
    /**
     * The URL is a plain String and nothing here checks its format.
     */
    data class LoginFirstSignInClicked(val url: String) : AuthenticationEvent(), AuthStep
    object SsoLoginClicked : AuthenticationEvent(), AuthStep

    /**
     * User events
     */
    object CancelClicked : AuthenticationEvent()

    /**
     * Login Actions
     */
    object SignInStarted : AuthenticationEvent()
    /**
     * The failure carries only a String message, while LoginSucceed below carries the token and
     * the LoginMethod used.
     */
    data class LoginFailed(val message: String) : AuthenticationEvent()
    data class LoginSucceed(
        val organizationToken: OrganizationToken,
        val identityProviderType: LoginMethod
    ) : AuthenticationEvent()

    /**
     * Synchronize Actions
     */
    object SyncStarted : AuthenticationEvent()
    /**
     * Only the success event reports whether terms were accepted, the same flag InitAuthentication
     * carries.
     */
    data class SyncFailed(val message: String) : AuthenticationEvent()
    data class SyncSucceed(val hasAcceptedTermsAndConditions: Boolean) : AuthenticationEvent()

    /**
     * Back pressed
     */
    object BackPressed : AuthenticationEvent(), AuthStep

    /**
     * Root Error clicked
     */
    object RetryClicked : AuthenticationEvent(), AuthStep

    /**
     * Create Account clicked
     */
    object CreateAccountClicked : AuthenticationEvent(), AuthStep

    /**
     * Unlike FetchTermsSucceed and FetchTermsFailed further down, this event is also an AuthStep.
     */
    object TermsRequested : AuthenticationEvent(), AuthStep

    /**
     * Cancel the in progress synchronization
     */
    object SyncCancelled : AuthenticationEvent()

    /**
     * A SignInManager was attached
     * @param signInManager the instantiated SignInManager
     */
    data class SignInManagerAttached(val signInManager: AuthSession) : AuthenticationEvent(), AuthStep

    /**
     * Continue clicked
     */
    object ContinueClicked : AuthenticationEvent(), AuthStep

    /**
     * Holds the code together with a LoginMethod, whereas SsoSignInSuccess holds only a code.
     */
    data class SignInSucceed(val code: String, val providerType: LoginMethod) : AuthenticationEvent()
    object LogoutClicked : AuthenticationEvent()
    data class SignInFailed(val message: String) : AuthenticationEvent()

    // Sso LogIn
    object HelpClicked : AuthenticationEvent(), AuthStep
    /**
     * The workplace is nullable, so handlers must accept null as well as empty text.
     */
    data class LoginSsoWorkplaceInputChanged(val workplace: String?) : AuthenticationEvent(), AuthStep
    object ProvidersRequested : AuthenticationEvent(), AuthStep
    object ReloadClicked : AuthenticationEvent(), AuthStep
    object WorkplaceSubmitted : AuthenticationEvent()
    /**
     * Repeats the workplace as a non-null String beside the providers and Organization, and the
     * type does not rule out an empty providers list.
     */
    data class LoginSsoWorkplaceFetchProvidersSucceed(val workplace: String, val providers: List<IdentityProvider>, val organization: Organization) : AuthenticationEvent()
    object ProvidersReset : AuthenticationEvent()
    object OrganizationSelectionCleared : AuthenticationEvent(), AuthStep
    data class LoginSsoWorkplaceFetchProvidersFailed(val message: ErrorMessage) : AuthenticationEvent()
    /**
     * Offers a list of tokens, which may be empty by type, while OnOrganizationTokenPicked below
     * carries a single token with its own LoginMethod field.
     */
    data class PickOrganizationToken(
        val tokens: List<OrganizationToken>,
        val identityProviderType: LoginMethod
    ) : AuthenticationEvent()
    data class OnOrganizationTokenPicked(
        val token: OrganizationToken,
        val selectedProviderType: LoginMethod
    ) : AuthenticationEvent(), AuthStep

    // Sso by mail
    data class LoginSsoMailInputChanged(val email: String?) : AuthenticationEvent(), AuthStep
    /**
     * Carries no email, so in this group only LoginSsoMailInputChanged holds one.
     */
    object SsoMailSubmitted : AuthenticationEvent(), AuthStep
    object MailSendRequested : AuthenticationEvent()
    object SsoMailCancelled : AuthenticationEvent(), AuthStep
    /**
     * The success event pairs the email with its providers, while the failure event below carries
     * only an ErrorMessage.
     */
    data class LoginSsoMailSendEmailSucceedWithProviders(val email: String, val providers: List<IdentityProvider>) : AuthenticationEvent()
    object ProvidersLoaded : AuthenticationEvent()
    data class LoginSsoMailSendEmailFailed(val message: ErrorMessage) : AuthenticationEvent()

    // Sso Domain
    data class SsoForgotCredentialsClicked(val url: String) : AuthenticationEvent(), AuthStep
    data class SsoFirstSignInClicked(val url: String) : AuthenticationEvent(), AuthStep
    object SsoBackClicked : AuthenticationEvent(), AuthStep
    object SsoRetryClicked : AuthenticationEvent(), AuthStep
    /**
     * The organizationId is non-null here, while StartInitAuthentication and InitAuthentication
     * accept null.
     */
    data class SsoOrganizationIdReceived(val organizationId: String) : AuthenticationEvent(), AuthStep
    object SsoCustomerStarted : AuthenticationEvent()
    data class SsoCustomerFailed(val error: ErrorMessage) : AuthenticationEvent()
    /**
     * Has the same providers and Organization payload as LoginSsoWorkplaceFetchProvidersSucceed,
     * but without a workplace.
     */
    data class SsoCustomerSucceed(val providers: List<IdentityProvider>, val organization: Organization) : AuthenticationEvent()
    object SsoCustomerCleared : AuthenticationEvent()
    data class SsoCustomerSelected(val provider: IdentityProvider) : AuthenticationEvent(), AuthStep
    data class SsoSignInSuccess(val code: String) : AuthenticationEvent(), AuthStep
    object SsoCloseClicked : AuthenticationEvent(), AuthStep
    object SsoSubmitClicked : AuthenticationEvent(), AuthStep

    // Credential First
    data class EmailInputChanged(val email: String?, val password: String?) : AuthenticationEvent(), AuthStep
    /**
     * Unlike EmailInputChanged above, this toggle is not an AuthStep.
     */
    object PasswordVisibilityToggled : AuthenticationEvent()

    // LoginTerms
    data class FetchTermsFailed(val error: ErrorMessage) : AuthenticationEvent()
    /**
     * Holds the full TermsAndConditions value, while both failure events in this group hold only
     * an ErrorMessage.
     */
    data class FetchTermsSucceed(val terms: TermsAndConditions) : AuthenticationEvent()
    object TermsAcceptClicked : AuthenticationEvent(), AuthStep
    object TermsDeclineClicked : AuthenticationEvent(), AuthStep
    object AcceptTermsClicked : AuthenticationEvent()
    data class AcceptTermsFailed(val error: ErrorMessage) : AuthenticationEvent()

    // Retry
    object TermsRetried : AuthenticationEvent(), AuthStep

    // Provider Selection
    object ProviderSelectionCancelled : AuthenticationEvent(), AuthStep
    /**
     * Both provider-selection events are singleton AuthStep objects, so two instances of either
     * one are always equal.
     */
    object ProviderSelectionConfirmed : AuthenticationEvent(), AuthStep
}
