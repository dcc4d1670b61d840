/*
 * Runs the sign-in sequence after credentials arrive with LoginSucceed, or after a token is picked
 * in LoginPickOrganization. SyncStarted is sent through next, and a token for an organization
 * other than the one in state is rejected before any request. Four asynchronous AuthRepository
 * calls are then chained, each success callback starting the next: loginOwner gives an
 * OwnerOrganization, registerDevice gives an OwnerAccount, signOut saves the combined Owner, and
 * fetchMobileConfiguration completes the sequence. An error at any step dispatches SyncFailed with
 * the raw error string and stops the chain.
 */
package com.calvinor.android.features.authentication.middleware

import com.calvinor.android.common3.Store
import com.calvinor.android.features.authentication.events.AuthenticationEvent
import com.calvinor.android.features.authentication.events.AuthenticatorState
import com.calvinor.android.features.authentication.events.LoginState
import com.calvinor.android.features.authentication.login.AuthFlowObserver
import com.calvinor.android.features.authentication.login.AuthRepository
import com.calvinor.android.features.authentication.login.MobileConfigurationUseCase
import com.calvinor.android.features.authentication.login.OrganizationLoginUseCase
import com.calvinor.android.features.authentication.login.RegisterDeviceUseCase
import com.calvinor.android.features.authentication.login.SaveOrganizationUseCase
import com.calvinor.android.features.authentication.model.LoginMethod
import com.calvinor.android.features.authentication.model.Owner
import com.calvinor.android.features.authentication.model.OrganizationToken
import com.calvinor.android.features.authentication.model.OwnerOrganization
import com.calvinor.android.features.authentication.model.OwnerAccount
import com.calvinor.android.tracking.AnalyticsEvent
import com.calvinor.android.tracking.TrackingManager
import com.calvinor.android.usecase.SimpleTask

/**
 * Perform a full login flow, after credentials are received with [AuthenticationEvent.LoginSucceed].
 * First it will obtain an [OwnerOrganization], then an [OwnerAccount], then fetches the config and finalize the signin
 *
 * NOTE: Can fail with [AuthenticationEvent.SyncFailed].
 */
class LoginSyncMiddleware(
    private val loginUseCase: AuthRepository,
    private val productSignInManager: AuthFlowObserver,
    private val trackingManager: TrackingManager
) : (AuthenticationEvent, Store<AuthenticatorState, AuthenticationEvent>, (AuthenticationEvent) -> Unit) -> Unit {

    /**
     * Makes the instance usable directly as a middleware function; all logic is in handleAction.
     */
    override fun invoke(
        action: AuthenticationEvent,
        store: Store<AuthenticatorState, AuthenticationEvent>,
        next: (AuthenticationEvent) -> Unit
    ) = handleAction(action, store, next)

    /**
     * Shared entry for both triggering events once the organization check has passed.
     */
    private fun handleLoginRequest(
        organizationToken: OrganizationToken,
        loginMethod: LoginMethod,
        store: Store<AuthenticatorState, AuthenticationEvent>
    ) {
        performLogin(organizationToken, loginMethod, store)
    }

    /**
     * Fourth and last step; the request uses the organization id and account id of the saved
     * Owner.
     */
    private fun requestProductSignIn(
        store: Store<AuthenticatorState, AuthenticationEvent>,
        owner: Owner
    ) {
        loginUseCase.fetchMobileConfiguration(
            MobileConfigurationUseCase.MobileConfigurationRequest(owner.organization.id, owner.account.id),
            createProductSignInCallback(store, owner)
        )
    }

    private fun createProductSignInCallback(
        store: Store<AuthenticatorState, AuthenticationEvent>,
        owner: Owner
    ) = object : SimpleTask.SimpleCallback<MobileConfigurationUseCase.MobileConfigurationResponse> {
        // Only on this final success do the repository cleanup calls, productSignInManager.onStart
        // and the tracking calls run, in this order, before SyncSucceed is dispatched.
        override fun onSuccess(response: MobileConfigurationUseCase.MobileConfigurationResponse) {
            loginUseCase.clearChannels()
            loginUseCase.unregisterNotifications()
            loginUseCase.cancelInstanceWork()
            loginUseCase.cancelSearchTabWork()
            productSignInManager.onStart()

            trackingManager.setSession(owner)
            trackingManager.trackPublicEvent(AnalyticsEvent.SignedInView)
            // The event carries owner.isTermsSatisfied, so the reducers can decide whether terms
            // still need handling.
            store.dispatch(AuthenticationEvent.SyncSucceed(owner.isTermsSatisfied))
        }

        // Errors from every step end in the same SyncFailed event, carrying the raw string.
        override fun onError(error: String) {
            store.dispatch(AuthenticationEvent.SyncFailed(error))
        }
    }

    /**
     * 1. Obtain an [OwnerOrganization] from the login credentials
     */
    private fun performLogin(
        organizationToken: OrganizationToken,
        loginMethod: LoginMethod,
        store: Store<AuthenticatorState, AuthenticationEvent>
    ) {
        // First step; the organization id, token and cell URL all come from the picked or received
        // token.
        loginUseCase.loginOwner(
            OrganizationLoginUseCase.RequestValues(
                organizationToken.organizationId,
                organizationToken.token,
                organizationToken.cellUrl
            ),
            createLoginCallback(store, organizationToken, loginMethod)
        )
    }

    private fun createLoginCallback(
        store: Store<AuthenticatorState, AuthenticationEvent>,
        organizationToken: OrganizationToken,
        loginMethod: LoginMethod
    ) = object : SimpleTask.SimpleCallback<OrganizationLoginUseCase.ResponseValue> {
        // The token and login method are carried forward because the next request needs them
        // again.
        override fun onSuccess(response: OrganizationLoginUseCase.ResponseValue) {
            requestSignIn(organizationToken, response.ownerOrganization, loginMethod, store)
        }

        override fun onError(error: String) {
            store.dispatch(AuthenticationEvent.SyncFailed(error))
        }
    }

    /**
     * 2. Obtain an [OwnerAccount] from the OwnerOrganization to create a full [Owner]
     */
    private fun requestSignIn(
        organizationToken: OrganizationToken,
        ownerOrganization: OwnerOrganization,
        loginMethod: LoginMethod,
        store: Store<AuthenticatorState, AuthenticationEvent>
    ) {
        // The device request reuses the cell URL and token from the original token, not values
        // from the login response.
        loginUseCase.registerDevice(
            RegisterDeviceUseCase.RegisterDeviceRequest(
                organizationToken.cellUrl,
                organizationToken.token,
                loginMethod
            ), createSignInCallback(store, organizationToken, ownerOrganization)
        )
    }

    private fun createSignInCallback(
        store: Store<AuthenticatorState, AuthenticationEvent>,
        organizationToken: OrganizationToken,
        ownerOrganization: OwnerOrganization
    ) = object : SimpleTask.SimpleCallback<RegisterDeviceUseCase.RegisterDeviceResponse> {
        override fun onSuccess(response: RegisterDeviceUseCase.RegisterDeviceResponse) {
            // The account from this response is combined with the organization from step one in
            // finishSignIn.
            val ownerAccount = response.ownerAccount
            finishSignIn(store, organizationToken, ownerOrganization, ownerAccount)
        }

        override fun onError(error: String) {
            store.dispatch(AuthenticationEvent.SyncFailed(error))
        }
    }

    /**
     * 3. Save the [Owner], then fetch the mobile configuration to finalize the session
     */
    private fun finishSignIn(
        store: Store<AuthenticatorState, AuthenticationEvent>,
        organizationToken: OrganizationToken,
        ownerOrganization: OwnerOrganization,
        ownerAccount: OwnerAccount
    ) {
        // The complete Owner exists only from here on, and it is captured in the remaining
        // callbacks.
        val owner = Owner(ownerAccount, ownerOrganization)
        // The signOut call receives the SaveRequest with the token and Owner; the configuration
        // fetch starts only after it succeeds.
        loginUseCase.signOut(
            SaveOrganizationUseCase.SaveRequest(organizationToken, owner),
            createSignInDetailsCallback(store, owner)
        )
    }

    private fun createSignInDetailsCallback(
        store: Store<AuthenticatorState, AuthenticationEvent>,
        owner: Owner
    ) = object : SimpleTask.SimpleCallback<SaveOrganizationUseCase.SaveResponse> {
        override fun onSuccess(response: SaveOrganizationUseCase.SaveResponse) {
            requestProductSignIn(store, owner)
        }

        override fun onError(error: String) {
            store.dispatch(AuthenticationEvent.SyncFailed(error))
        }
    }

    /**
     * Compares the token's organization with the one held in state, if any.
     */
    private fun matchesCurrentDomain(
        store: Store<AuthenticatorState, AuthenticationEvent>,
        organizationToken: OrganizationToken
    ): Boolean {
        // With no organization id in state, let yields null and null != false is true, so any
        // token matches. With "A" in state, a token for "A" gives true and a token for "B" gives
        // false.
        return store.currentState.organizationId?.let { organizationToken.organizationId == it } != false
    }

    /**
     * In this case we are only interested to handle some actions:
     * - [AuthenticationEvent.LoginSucceed] to make the go for a [Owner]
     * - [AuthenticationEvent.OnOrganizationTokenPicked] when the user picks from the list of business identifiers
     */
    fun handleAction(
        action: AuthenticationEvent,
        store: Store<AuthenticatorState, AuthenticationEvent>,
        next: (AuthenticationEvent) -> Unit
    ) {
        when {
            action is AuthenticationEvent.LoginSucceed -> {
                // The triggering event itself is not forwarded; only SyncStarted reaches later
                // middleware and reducers.
                next(AuthenticationEvent.SyncStarted)
                if (!matchesCurrentDomain(store, action.organizationToken)) {
                    // Dispatched through the store, so the failure passes this middleware again
                    // and falls to the final branch.
                    store.dispatch(
                        AuthenticationEvent.SyncFailed("You can\u2019t connect to your company with this account.")
                    )
                    // The return skips the login request entirely after a mismatch.
                    return
                }
                handleLoginRequest(action.organizationToken, action.identityProviderType, store)
            }
            // A picked token is valid only in LoginPickOrganization; in any other state error()
            // throws IllegalStateException.
            action is AuthenticationEvent.OnOrganizationTokenPicked ->
                when (val currentState = store.currentState.viewState) {
                    is LoginState.LoginPickOrganization -> {
                        next(AuthenticationEvent.SyncStarted)
                        if (!matchesCurrentDomain(store, action.token)) {
                            store.dispatch(
                                AuthenticationEvent.SyncFailed("You can\u2019t connect to your company with this account.")
                            )
                            return
                        }
                        // The login method comes from the provider type selected in state, not
                        // from the event.
                        handleLoginRequest(action.token, currentState.selectedProviderType, store)
                    }
                    else -> error("Unexpected action: $action in state: $currentState")
                }
            else -> next(action)
        }
    }
}
