/*
 * Resolves a submitted workplace slug into its organization and then its identity providers,
 * reporting the outcome as store events. On ProvidersRequested, invoke reads the slug from the
 * LoginSsoWorkplace view state and calls requestOrganizations, which forwards WorkplaceSubmitted
 * and starts the organization fetch through refreshToken. OrganizationCallback hands on an
 * Organization in every case, falling back to one named after the slug when the fetch is empty or
 * fails. That organization goes to loginWithOrganization, which fetches providers through
 * verifyCode, and only this provider stage can dispatch a failure event.
 */
package com.calvinor.android.features.authentication.middleware

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.common3.ActionMiddleware
import com.calvinor.android.common3.Store
import com.calvinor.android.features.authentication.login.AuthRepository
import com.calvinor.android.features.authentication.login.FetchIdentityProvidersUseCase
import com.calvinor.android.features.authentication.login.FetchOrganizationUseCase
import com.calvinor.android.features.authentication.model.IdentityProvider
import com.calvinor.android.features.authentication.model.LoginMethod
import com.calvinor.android.features.authentication.events.AuthenticationEvent
import com.calvinor.android.features.authentication.events.AuthenticationEvent.LoginSsoWorkplaceFetchProvidersFailed
import com.calvinor.android.features.authentication.events.AuthenticationEvent.LoginSsoWorkplaceFetchProvidersSucceed
import com.calvinor.android.features.authentication.events.AuthenticationEvent.ProvidersRequested
import com.calvinor.android.features.authentication.events.AuthenticationEvent.ProvidersReset
import com.calvinor.android.features.authentication.events.AuthenticationEvent.WorkplaceSubmitted
import com.calvinor.android.features.authentication.events.AuthenticatorInternalState as AuthenticationState
import com.calvinor.android.features.authentication.events.LoginState.LoginSsoWorkplace
import com.calvinor.android.features.base.model.MobileLoginConfiguration
import com.calvinor.android.features.base.model.Organization
import com.calvinor.android.support.nullIfBlank
import com.calvinor.android.usecase.SimpleTask

class LoginSsoWorkplaceMiddleware(
    private val loginUseCase: AuthRepository
) : ActionMiddleware<AuthenticationState, AuthenticationEvent> {

    override fun invoke(
        action: AuthenticationEvent,
        store: Store<AuthenticationState, AuthenticationEvent>,
        next: (AuthenticationEvent) -> Unit
    ) {
        // ProvidersRequested itself never reaches next; with a null or blank workplace nothing is
        // forwarded and no request starts. The view state must be LoginSsoWorkplace when this
        // action arrives, or the cast throws ClassCastException.
        when (action) {
            is ProvidersRequested -> {
                (store.currentState.viewState as LoginSsoWorkplace).workplace
                    ?.nullIfBlank()
                    ?.let { slug ->
                        requestOrganizations(next, store, slug)
                    }
            }
            else -> next(action)
        }
    }

    /**
     * Adapts the organization result to a plain (Organization) -> Unit, invoking callback once for
     * each onSuccess or onError call it receives.
     */
    private class OrganizationCallback(
        private val slug: String,
        private val callback: (Organization) -> Unit
    ) : SimpleTask.SimpleCallback<FetchOrganizationUseCase.FetchOrganizationResponse> {

        override fun onSuccess(response: FetchOrganizationUseCase.FetchOrganizationResponse) {
            val organization = when (response) {
                is FetchOrganizationUseCase.FetchOrganizationResponse.Values -> {
                    response.organization
                }
                is FetchOrganizationUseCase.FetchOrganizationResponse.OrganizationEmpty -> {
                    // An empty response still lets the flow continue: the slug doubles as the
                    // organization name and both login configuration fields are null.
                    Organization(
                        organizationName = slug,
                        mobileLoginConfiguration = MobileLoginConfiguration(null, null)
                    )
                }
            }
            callback(organization)
        }

        /**
         * A failed organization lookup is not dispatched as an error; it falls back to the same
         * placeholder as the empty case, so the provider fetch still runs.
         */
        override fun onError(error: String) {
            val organization = Organization(
                organizationName = slug,
                mobileLoginConfiguration = MobileLoginConfiguration(null, null)
            )
            callback(organization)
        }
    }

    /**
     * Holds the slug and the resolved organization so the success event can deliver them together
     * with the providers.
     */
    private fun createProvidersCallback(
        slug: String,
        organization: Organization,
        store: Store<AuthenticationState, AuthenticationEvent>
    ) =
        object : SimpleTask.SimpleCallback<FetchIdentityProvidersUseCase.FetchIdentityProvidersResponse> {
            override fun onSuccess(response: FetchIdentityProvidersUseCase.FetchIdentityProvidersResponse) {
                val event = when (response) {
                    is FetchIdentityProvidersUseCase.FetchIdentityProvidersResponse.Values -> {
                        // A null or empty list dispatches ProvidersReset, the same event as an
                        // IdentityProvidersEmpty response; a non-empty list is deduplicated and
                        // ordered by sortProviders first.
                        with(response.identityProviderList) {
                            when {
                                isNullOrEmpty() -> ProvidersReset
                                isNotEmpty() -> {
                                    val sortedProviders = sortProviders(this)
                                    LoginSsoWorkplaceFetchProvidersSucceed(slug, sortedProviders, organization)
                                }
                                else -> LoginSsoWorkplaceFetchProvidersFailed(ErrorMessage.of("No supported providers"))
                            }
                        }
                    }
                    is FetchIdentityProvidersUseCase.FetchIdentityProvidersResponse.IdentityProvidersEmpty -> {
                        ProvidersReset
                    }
                }
                store.dispatch(event)
            }

            override fun onError(error: String) {
                // This is the only path that dispatches LoginSsoWorkplaceFetchProvidersFailed,
                // carrying the repository's error text.
                store.dispatch(LoginSsoWorkplaceFetchProvidersFailed(ErrorMessage.of(error)))
            }
        }

    private fun requestOrganization(
        loginUseCase: AuthRepository,
        slug: String,
        callback: (Organization) -> Unit
    ) {
        val request = FetchOrganizationUseCase.FetchOrganizationRequest(slug)
        // The organization request goes through refreshToken with a FetchOrganizationRequest built
        // from the slug.
        loginUseCase.refreshToken(request, createOrganizationCallback(slug, callback))
    }

    private fun createOrganizationCallback(
        slug: String,
        callback: (Organization) -> Unit
    ) = OrganizationCallback(slug, callback)

    private fun requestOrganizations(
        next: (AuthenticationEvent) -> Unit,
        store: Store<AuthenticationState, AuthenticationEvent>,
        slug: String
    ) {
        // WorkplaceSubmitted passes through next before the organization request starts, so it is
        // processed ahead of any event the callbacks later dispatch through the store.
        next(WorkplaceSubmitted)
        requestOrganization(loginUseCase, slug) { organization ->
            loginWithOrganization(store, slug, organization)
        }
    }

    private fun loginWithOrganization(
        store: Store<AuthenticationState, AuthenticationEvent>,
        slug: String,
        organization: Organization
    ) {
        // Runs only once an organization is known. The provider request is keyed by the slug
        // rather than the organization name, so a placeholder organization does not change what is
        // fetched.
        loginUseCase.verifyCode(
            FetchIdentityProvidersUseCase.FetchIdentityProvidersRequest(slug),
            createProvidersCallback(slug, organization, store)
        )
    }

    // Keeps one provider per non-SAML type and every SAML provider, ordered by type.
    private fun sortProviders(providers: List<IdentityProvider>): List<IdentityProvider> {
        // For example, [MICROSOFT m, MICROSOFT n, SAML s] keeps only MICROSOFT m here, since
        // distinctBy keeps the first entry of each type.
        val nonSaml = providers
            .filter { it.type != LoginMethod.SAML }
            .distinctBy { it.type }

        val saml = providers.filter { it.type == LoginMethod.SAML }
        // The stable sort keeps equal types in input order, so the example ends as MICROSOFT m and
        // SAML s, ordered by how their types compare.
        return (nonSaml + saml).sortedBy { it.type }
    }
}
