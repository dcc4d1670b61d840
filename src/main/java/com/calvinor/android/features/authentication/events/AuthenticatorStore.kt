/*
 * Builds the authentication feature's store by handing BaseStore a starting
 * AuthenticatorInternalState, a reducer list and a middleware list. The reducers come in two
 * shapes. Some already take and return the whole internal state. The rest work only on LoginState
 * and are wrapped by ReducerAdapter.toStoreReducer, which copies the state and replaces just
 * viewState, so those wrapped reducers can never change the session, organization, provider or
 * slug fields. Each middleware receives an event, the store itself and a function that takes a
 * further event. The repository, flow observer and tracking manager are not kept as properties;
 * they only feed the default middleware list.
 */
package com.calvinor.android.features.authentication.events

import com.calvinor.android.common3.BaseStore
import com.calvinor.android.common3.Store
import com.calvinor.android.common3.middleware.DefaultMiddleware
import com.calvinor.android.features.authentication.login.AuthFlowObserver
import com.calvinor.android.features.authentication.login.AuthRepository
import com.calvinor.android.features.authentication.middleware.EmailLookupMiddleware
import com.calvinor.android.features.authentication.middleware.LoginSsoMailMiddleware
import com.calvinor.android.features.authentication.middleware.LoginSsoWorkplaceMiddleware
import com.calvinor.android.features.authentication.middleware.LoginSyncMiddleware
import com.calvinor.android.features.authentication.middleware.SessionEffect
import com.calvinor.android.features.authentication.middleware.SessionMiddleware
import com.calvinor.android.features.authentication.middleware.SignInEffect
import com.calvinor.android.features.authentication.middleware.SignInMiddleware
import com.calvinor.android.features.authentication.middleware.SignOutMiddleware
import com.calvinor.android.features.authentication.reducers.authErrorReducer
import com.calvinor.android.features.authentication.reducers.authReducer
import com.calvinor.android.features.authentication.reducers.authResultReducer
import com.calvinor.android.features.authentication.reducers.authStateReducer
import com.calvinor.android.features.authentication.reducers.clearErrorReducer
import com.calvinor.android.features.authentication.reducers.clearReducer
import com.calvinor.android.features.authentication.reducers.delegatingReducer
import com.calvinor.android.features.authentication.reducers.emailStepReducer
import com.calvinor.android.features.authentication.reducers.errorReducer
import com.calvinor.android.features.authentication.reducers.flowReducer
import com.calvinor.android.features.authentication.reducers.inputReducer
import com.calvinor.android.features.authentication.reducers.loadStepReducer
import com.calvinor.android.features.authentication.reducers.loadedReducer
import com.calvinor.android.features.authentication.reducers.loginFormReducer
import com.calvinor.android.features.authentication.reducers.mainFormReducer
import com.calvinor.android.features.authentication.reducers.passwordReducer
import com.calvinor.android.features.authentication.reducers.passwordResultReducer
import com.calvinor.android.features.authentication.reducers.passwordStateReducer
import com.calvinor.android.features.authentication.reducers.passwordStepReducer
import com.calvinor.android.features.authentication.reducers.providerChosenReducer
import com.calvinor.android.features.authentication.reducers.resetFormReducer
import com.calvinor.android.features.authentication.reducers.resetReducer
import com.calvinor.android.features.authentication.reducers.resultReducer
import com.calvinor.android.features.authentication.reducers.rootReducer
import com.calvinor.android.features.authentication.reducers.screenReducer
import com.calvinor.android.features.authentication.reducers.selectionReducer
import com.calvinor.android.features.authentication.reducers.setValueReducer
import com.calvinor.android.features.authentication.reducers.submitStepReducer
import com.calvinor.android.features.authentication.reducers.toggleReducer
import com.calvinor.android.features.authentication.reducers.updateEmailReducer
import com.calvinor.android.features.authentication.reducers.verifiedReducer
import com.calvinor.android.tracking.TrackingManager
import java.util.concurrent.Executor

/**
 * The starting state puts initialState (Idle unless given) into viewState and sets the other five
 * fields to null, so any step that reads them sees null until an event sets them. Kotlin lets a
 * default value use parameters declared before it, which is why loginUseCase, productSignInManager
 * and trackingManager come ahead of middlewares; passing a custom middlewares list leaves those
 * three parameters unused. The explicit type argument to listOf checks each middleware against the
 * shared function type instead of letting Kotlin infer some other common supertype. Seven of the
 * ten default middlewares share loginUseCase, and LoginSyncMiddleware alone also takes the
 * observer and tracker.
 */
class AuthenticatorStore(
    initialState: LoginState = LoginState.Idle,
    loginUseCase: AuthRepository,
    productSignInManager: AuthFlowObserver,
    trackingManager: TrackingManager,
    override val executor: Executor,
    override val reducers: List<(AuthenticatorInternalState, AuthenticationEvent) -> AuthenticatorInternalState> = listOf(
        loginFormReducer,
        errorReducer,
        loadStepReducer,
        rootReducer,
        screenReducer,
        ReducerAdapter.toStoreReducer(delegatingReducer),
        ReducerAdapter.toStoreReducer(setValueReducer),
        ReducerAdapter.toStoreReducer(resultReducer),
        ReducerAdapter.toStoreReducer(clearReducer),
        ReducerAdapter.toStoreReducer(emailStepReducer),
        ReducerAdapter.toStoreReducer(submitStepReducer),
        ReducerAdapter.toStoreReducer(passwordStepReducer),
        ReducerAdapter.toStoreReducer(loadedReducer),
        verifiedReducer,
        ReducerAdapter.toStoreReducer(updateEmailReducer),
        ReducerAdapter.toStoreReducer(clearErrorReducer),
        ReducerAdapter.toStoreReducer(resetFormReducer),
        mainFormReducer,
        ReducerAdapter.toStoreReducer(inputReducer),
        ReducerAdapter.toStoreReducer(selectionReducer),
        authResultReducer,
        ReducerAdapter.toStoreReducer(authReducer),
        ReducerAdapter.toStoreReducer(passwordReducer),
        ReducerAdapter.toStoreReducer(authErrorReducer),
        flowReducer,
        ReducerAdapter.toStoreReducer(authStateReducer),
        providerChosenReducer,
        passwordStateReducer,
        passwordResultReducer,
        resetReducer,
        toggleReducer
    ),
    override val middlewares: List<(AuthenticationEvent, Store<AuthenticatorInternalState, AuthenticationEvent>, (AuthenticationEvent) -> Unit) -> Unit> = listOf<(AuthenticationEvent, Store<AuthenticatorInternalState, AuthenticationEvent>, (AuthenticationEvent) -> Unit) -> Unit>(
        DefaultMiddleware(),
        SessionEffect(loginUseCase),
        SignInMiddleware(),
        SignOutMiddleware(),
        SignInEffect(loginUseCase),
        LoginSyncMiddleware(loginUseCase, productSignInManager, trackingManager),
        LoginSsoWorkplaceMiddleware(loginUseCase),
        LoginSsoMailMiddleware(loginUseCase),
        EmailLookupMiddleware(loginUseCase),
        SessionMiddleware(loginUseCase)
    )
) : BaseStore<AuthenticatorInternalState, AuthenticationEvent>(
    AuthenticatorInternalState(
        manager = null,
        viewState = initialState,
        organizationId = null,
        providers = null,
        organization = null,
        slug = null
    )
)
