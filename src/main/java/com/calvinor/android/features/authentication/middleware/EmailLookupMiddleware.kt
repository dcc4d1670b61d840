/*
 * Resolves an organization id into the identity providers that can be used to sign in to it. A
 * matching event is passed on first, then SsoCustomerStarted is sent through next. After that, two
 * asynchronous calls on AuthRepository run in a chain. refreshToken with a
 * FetchOrganizationRequest resolves an Organization, and its callback starts requestCode with an
 * OrganizationLoginRequest for the same id. The result comes back through store.dispatch as
 * SsoCustomerSucceed, SsoCustomerCleared or SsoCustomerFailed, and every other event passes
 * through unchanged.
 */
package com.calvinor.android.features.authentication.middleware

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.common3.Store
import com.calvinor.android.features.authentication.events.AuthenticationEvent
import com.calvinor.android.features.authentication.events.AuthenticatorState
import com.calvinor.android.features.authentication.login.AuthRepository
import com.calvinor.android.features.authentication.login.FetchOrganizationUseCase
import com.calvinor.android.features.authentication.login.OrganizationIdentityProvidersUseCase
import com.calvinor.android.features.authentication.model.IdentityProvider
import com.calvinor.android.features.authentication.model.LoginMethod
import com.calvinor.android.features.base.model.MobileLoginConfiguration
import com.calvinor.android.features.base.model.Organization
import com.calvinor.android.usecase.SimpleTask

/**
 * A lookup first fetches the organization for the received organization id
 * and then requests the identity providers registered for it.
 */
class EmailLookupMiddleware(private val loginUseCase: AuthRepository) :
    (AuthenticationEvent, Store<AuthenticatorState, AuthenticationEvent>, (AuthenticationEvent) -> Unit) -> Unit {

    /**
     * Makes the instance usable directly as a middleware function; all logic is in handleAction.
     */
    override fun invoke(
        action: AuthenticationEvent,
        store: Store<AuthenticatorState, AuthenticationEvent>,
        next: (AuthenticationEvent) -> Unit
    ) = handleAction(action, store, next)

    /**
     * Second step of the lookup, reached only from the organization callback, so organization is
     * already resolved or is the empty fallback.
     */
    private fun requestEmailLookup(
        store: Store<AuthenticatorState, AuthenticationEvent>,
        organizationId: String,
        organization: Organization
    ) {
        loginUseCase.requestCode(
            OrganizationIdentityProvidersUseCase.OrganizationLoginRequest(organizationId),
            createLookupCallback(store, organization)
        )
    }

    /**
     * The organization is captured here so that the success event can carry it together with the
     * providers.
     */
    private fun createLookupCallback(
        store: Store<AuthenticatorState, AuthenticationEvent>,
        organization: Organization
    ) = object : SimpleTask.SimpleCallback<OrganizationIdentityProvidersUseCase.OrganizationLoginResponse> {
        override fun onSuccess(response: OrganizationIdentityProvidersUseCase.OrganizationLoginResponse) {
            when (response) {
                is OrganizationIdentityProvidersUseCase.OrganizationLoginResponse.Values -> {
                    // The raw list is reduced and sorted before dispatch; an unknown organization
                    // is a separate response type and never reaches this branch.
                    val providers = buildProviderList(response.identityProviderList)
                    // An empty list throws IllegalStateException from inside the callback, so no
                    // event is dispatched for that response.
                    if (providers.isEmpty()) error("Received an email about a customer without providers")
                    store.dispatch(AuthenticationEvent.SsoCustomerSucceed(providers, organization))
                }
                is OrganizationIdentityProvidersUseCase.OrganizationLoginResponse.UnknownOrganizationResponse -> {
                    // An unknown organization clears the SSO customer rather than reporting a
                    // failure.
                    store.dispatch(AuthenticationEvent.SsoCustomerCleared)
                }
            }
        }

        // The raw error string is wrapped with ErrorMessage.fromMessage before it goes into the
        // failure event.
        override fun onError(error: String) {
            store.dispatch(AuthenticationEvent.SsoCustomerFailed(ErrorMessage.fromMessage(error)))
        }
    }

    /**
     * The repository comes in as a parameter; beginOrganizationLookup passes the same instance
     * that the class holds.
     */
    private fun requestOrganization(
        loginUseCase: AuthRepository,
        organizationIdOrSlug: String,
        function: (Organization) -> Unit
    ) {
        // The organization id or slug is sent through refreshToken, and the callback below always
        // produces an Organization.
        loginUseCase.refreshToken(
            FetchOrganizationUseCase.FetchOrganizationRequest(organizationIdOrSlug),
            createOrganizationCallback(function)
        )
    }

    private fun createOrganizationCallback(function: (Organization) -> Unit) = OrganizationCallback(function)

    /**
     * Create a list of [IdentityProvider] keeping one provider per non-SAML login method and every
     * SAML provider, sorted by [LoginMethod].
     */
    private fun buildProviderList(providers: List<IdentityProvider>): List<IdentityProvider> {
        // distinctBy keeps the first provider of each non-SAML type in list order. For example,
        // [A1, S1, A2, S2], where A is a non-SAML type and S is SAML, becomes [A1] here.
        val emailAndOauths = providers
            .filter { it.type != LoginMethod.SAML }
            .distinctBy { it.type }

        // Every SAML provider is kept, even when several share the type; in the example this gives
        // [S1, S2].
        val samlProviders = providers.filter { it.type == LoginMethod.SAML }

        // sortedWith is stable, so providers of the same type keep their relative order. In the
        // example, S1 stays before S2 after sorting by LoginMethod.
        return (emailAndOauths + samlProviders).sortedWith(ProviderComparator())
    }

    /**
     * First step of an email lookup, we request the [Organization]
     */
    private fun beginOrganizationLookup(
        store: Store<AuthenticatorState, AuthenticationEvent>,
        loginUseCase: AuthRepository,
        next: (AuthenticationEvent) -> Unit,
        organizationId: String
    ) {
        // Goes through next rather than store.dispatch, so it reaches the later middleware and
        // reducers without passing this middleware again, and it does so before the first request
        // starts.
        next(AuthenticationEvent.SsoCustomerStarted)
        // The lambda runs when the organization request completes, which chains the provider
        // lookup after it.
        requestOrganization(loginUseCase, organizationId) {
            requestEmailLookup(store, organizationId, it)
        }
    }

    /**
     * Starts a lookup when an organization id is received, or when the authentication starts
     * with an organization id and without an owner.
     * @param action the current action
     * @param store the recipient of any new action, it will first go through this middleware
     * @param next the next middleware in the chain (or the reducers if last)
     */
    fun handleAction(
        action: AuthenticationEvent,
        store: Store<AuthenticatorState, AuthenticationEvent>,
        next: (AuthenticationEvent) -> Unit
    ) {
        when {
            action is AuthenticationEvent.SsoOrganizationIdReceived -> {
                // The original event is forwarded before SsoCustomerStarted, so the reducers see
                // the organization id first.
                next(action) // cascade
                beginOrganizationLookup(
                    store,
                    loginUseCase,
                    next,
                    action.organizationId
                )
            }
            // Only an unconnected start that carries an organization id begins a lookup; the null
            // check also lets organizationId be passed as a non-null String.
            action is AuthenticationEvent.InitAuthentication && action.organizationId != null && !action.isConnected -> {
                next(action) // cascade
                beginOrganizationLookup(
                    store,
                    loginUseCase,
                    next,
                    action.organizationId
                )
            }
            else -> next(action)
        }
    }

    /**
     * Never reports failure: an empty response and an error both yield Organization(null,
     * MobileLoginConfiguration(null, null)), so the provider lookup still runs.
     */
    class OrganizationCallback(private val callback: (Organization) -> Unit) :
        SimpleTask.SimpleCallback<FetchOrganizationUseCase.FetchOrganizationResponse> {
        override fun onSuccess(response: FetchOrganizationUseCase.FetchOrganizationResponse) {
            val organization = when (response) {
                is FetchOrganizationUseCase.FetchOrganizationResponse.Values -> response.organization
                is FetchOrganizationUseCase.FetchOrganizationResponse.OrganizationEmpty -> Organization(
                    null,
                    MobileLoginConfiguration(null, null)
                )
            }
            callback(organization)
        }

        override fun onError(error: String) {
            callback(
                Organization(
                    null,
                    MobileLoginConfiguration(null, null)
                )
            )
        }
    }

    /**
     * compare two [IdentityProvider] based on [LoginMethod].
     */
    class ProviderComparator<T> : Comparator<T> {
        /**
         * Both arguments are cast to IdentityProvider, so at runtime T must be IdentityProvider or
         * the cast throws. Ordering follows the natural order of LoginMethod via compareValues.
         */
        override fun compare(o1: T, o2: T): Int {
            return compareValues(
                o1.let { (it as IdentityProvider).type },
                o2.let { (it as IdentityProvider).type }
            )
        }
    }
}
