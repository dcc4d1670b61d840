/*
 * Turns a submitted SSO email into an identity-provider lookup and reports the outcome as store
 * events. On SsoMailSubmitted, invoke reads the email from the current LoginSsoMail view state,
 * forwards MailSendRequested down the chain in place of the original action, and starts
 * acceptTerms with a callback from createLoginCallback. That callback can fire after invoke has
 * returned, so it reaches the reducers through store.dispatch rather than next.
 */
package com.calvinor.android.features.authentication.middleware

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.common3.ActionMiddleware
import com.calvinor.android.common3.Store
import com.calvinor.android.features.authentication.login.AuthRepository
import com.calvinor.android.features.authentication.login.IdentityProvidersUseCase
import com.calvinor.android.features.authentication.model.IdentityProvider
import com.calvinor.android.features.authentication.model.LoginMethod
import com.calvinor.android.features.authentication.events.AuthenticationEvent
import com.calvinor.android.features.authentication.events.AuthenticationEvent.LoginSsoMailSendEmailFailed
import com.calvinor.android.features.authentication.events.AuthenticationEvent.LoginSsoMailSendEmailSucceedWithProviders
import com.calvinor.android.features.authentication.events.AuthenticationEvent.MailSendRequested
import com.calvinor.android.features.authentication.events.AuthenticationEvent.ProvidersLoaded
import com.calvinor.android.features.authentication.events.AuthenticationEvent.SsoMailSubmitted
import com.calvinor.android.features.authentication.events.AuthenticatorInternalState as AuthenticationState
import com.calvinor.android.features.authentication.events.LoginState.LoginSsoMail
import com.calvinor.android.support.nullIfBlank
import com.calvinor.android.usecase.SimpleTask

class LoginSsoMailMiddleware(private val loginUseCase: AuthRepository) : ActionMiddleware<AuthenticationState, AuthenticationEvent> {

    override fun invoke(
        action: AuthenticationEvent,
        store: Store<AuthenticationState, AuthenticationEvent>,
        next: (AuthenticationEvent) -> Unit
    ) {
        // SsoMailSubmitted itself never reaches next, and when nullIfBlank yields null nothing is
        // forwarded and no request starts. The cast requires the view state to be LoginSsoMail
        // whenever this action arrives, otherwise it throws ClassCastException.
        when (action) {
            is SsoMailSubmitted -> {
                (store.currentState.viewState as LoginSsoMail).email
                    .nullIfBlank()
                    ?.let { email ->
                        next(MailSendRequested)
                        // MailSendRequested has already gone through next at this point, so it is
                        // processed before any result event the callback dispatches.
                        loginUseCase.acceptTerms(
                            IdentityProvidersUseCase.EmailRequest(email),
                            createLoginCallback(email, store)
                        )
                    }
            }
            else -> next(action)
        }
    }

    /**
     * Captures the email and the store so the result, whenever it arrives, can be turned into an
     * event that echoes the submitted email.
     */
    private fun createLoginCallback(
        email: String,
        store: Store<AuthenticationState, AuthenticationEvent>
    ) =
        object : SimpleTask.SimpleCallback<IdentityProvidersUseCase.IdentityProvidersResponse> {
            override fun onSuccess(response: IdentityProvidersUseCase.IdentityProvidersResponse) {
                // A null provider list is treated the same as an empty one before sorting.
                val providers = with(response.identityProviderList ?: emptyList()) {
                    sortProviders(this)
                }

                // An empty list after sortProviders dispatches ProvidersLoaded without the email
                // or providers, while a non-empty list carries both.
                val event = when {
                    providers.isEmpty() -> ProvidersLoaded
                    providers.isNotEmpty() -> LoginSsoMailSendEmailSucceedWithProviders(email, providers)
                    else -> LoginSsoMailSendEmailFailed(ErrorMessage.of("No supported providers"))
                }
                store.dispatch(event)
            }

            override fun onError(error: String) {
                // The repository's error text is passed through unchanged inside ErrorMessage.
                store.dispatch(LoginSsoMailSendEmailFailed(ErrorMessage.of(error)))
            }
        }

    // Keeps one provider per non-SAML type and every SAML provider, ordered by type.
    private fun sortProviders(providers: List<IdentityProvider>): List<IdentityProvider> {
        // distinctBy keeps the first provider seen for each type, so with input [GOOGLE a, SAML x,
        // GOOGLE b, SAML y] this yields [GOOGLE a].
        val nonSaml = providers
            .filter { it.type != LoginMethod.SAML }
            .distinctBy { it.type }

        // SAML entries are not deduplicated, so in the example both SAML x and SAML y survive.
        val saml = providers.filter { it.type == LoginMethod.SAML }
        // sortedBy is stable, so providers sharing a type keep their input order; the example ends
        // as GOOGLE a, SAML x, SAML y, with the two groups placed by how the type compares.
        return (nonSaml + saml).sortedBy { it.type }
    }
}
