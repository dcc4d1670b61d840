/*
 * Calls SignInEffect.EmailSignInCallback.onSuccess directly with a LoginResponse and records the
 * one AuthenticationEvent it dispatches, so the choice of organization is checked without a
 * network. RecordingStore answers currentState with a fixed AuthenticatorInternalState that
 * carries the slug and organization id under test, and collects every dispatched event.
 */
package com.calvinor.android.features.authentication.middleware

import androidx.lifecycle.LiveData
import com.calvinor.android.common3.Store
import com.calvinor.android.features.authentication.events.AuthenticationEvent
import com.calvinor.android.features.authentication.events.AuthenticatorInternalState
import com.calvinor.android.features.authentication.events.LoginState
import com.calvinor.android.features.authentication.login.CredentialsLoginUseCase
import com.calvinor.android.features.authentication.model.LoginMethod
import com.calvinor.android.features.authentication.model.OrganizationToken
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * E-mail sign-in, last step: the token list the backend hands back picks the organization to sign
 * in to (one token; else the slug, then the organization id of the link that started the flow;
 * else the user picks).
 */
class EmailSignInCallbackTest {

    private val acme = token("org-1", "acme")
    private val globex = token("org-2", "globex")

    @Test
    fun oneTokenSignsInDirectly() {
        assertEquals(AuthenticationEvent.LoginSucceed(acme, LoginMethod.EMAIL), signIn(listOf(acme)))
    }

    @Test
    fun severalTokensFollowTheSlugThenTheOrganizationId() {
        // The slug is tried before the organization id: in the third case slug "initech" matches
        // no token, and the id "org-1", which does match a token, does not rescue the sign-in, so
        // it fails.
        assertEquals(AuthenticationEvent.LoginSucceed(globex, LoginMethod.EMAIL), signIn(listOf(acme, globex), slug = "globex"))
        assertEquals(AuthenticationEvent.LoginSucceed(acme, LoginMethod.EMAIL), signIn(listOf(acme, globex), organizationId = "org-1"))
        assertEquals(
            AuthenticationEvent.LoginFailed("A Workplace could not been found with the account you provided"),
            signIn(listOf(acme, globex), slug = "initech", organizationId = "org-1")
        )
    }

    @Test
    fun severalTokensWithoutSlugOrOrganizationLetTheUserPick() {
        assertEquals(
            AuthenticationEvent.PickOrganizationToken(listOf(acme, globex), LoginMethod.EMAIL),
            signIn(listOf(acme, globex))
        )
    }

    private fun signIn(tokens: List<OrganizationToken>, slug: String? = null, organizationId: String? = null): AuthenticationEvent {
        // Only the third and sixth constructor arguments vary, the organization id and the slug;
        // the others stay null or Idle.
        val store = RecordingStore(AuthenticatorInternalState(null, LoginState.Idle, organizationId, null, null, slug))
        SignInEffect.EmailSignInCallback(LoginMethod.EMAIL, store).onSuccess(CredentialsLoginUseCase.LoginResponse(tokens))
        // single() fails if the callback dispatches no event or several.
        return store.dispatched.single()
    }

    /**
     * Both tokens share the cell URL; the third argument is the slug in capitals and the last two
     * are prefixed with the slug, so "acme" gives "ACME", "refresh-acme" and "token-acme".
     */
    private fun token(organizationId: String, slug: String) =
        OrganizationToken("http://127.0.0.1", organizationId, slug.uppercase(), slug, "refresh-$slug", "token-$slug")

    private class RecordingStore(private val state: AuthenticatorInternalState) :
        Store<AuthenticatorInternalState, AuthenticationEvent> {
        val dispatched = mutableListOf<AuthenticationEvent>()
        // getState throws, so a callback that observes the LiveData instead of reading
        // currentState fails the test.
        override fun getState(): LiveData<AuthenticatorInternalState> = throw UnsupportedOperationException()
        override fun currentState() = state
        override fun dispatch(action: AuthenticationEvent) {
            dispatched += action
        }
    }
}
