package com.calvinor.android.features.authentication.events

import com.calvinor.android.common3.BaseStore
import com.calvinor.android.common3.Store
import com.calvinor.android.common3.middleware.DefaultMiddleware
import com.calvinor.android.features.authentication.login.AuthFlowObserver
import com.calvinor.android.features.authentication.login.AuthRepository
import com.calvinor.android.features.authentication.middleware.EmailLookupMiddleware
import com.calvinor.android.features.authentication.middleware.LoginSsoMailMiddleware
import com.calvinor.android.features.authentication.middleware.LoginSsoWorkplaceMiddleware
import com.calvinor.android.features.authentication.middleware.ProductSignInMiddleware
import com.calvinor.android.features.authentication.middleware.SessionEffect
import com.calvinor.android.features.authentication.middleware.SessionMiddleware
import com.calvinor.android.features.authentication.middleware.SignInEffect
import com.calvinor.android.features.authentication.middleware.SignInMiddleware
import com.calvinor.android.features.authentication.middleware.SignOutMiddleware
import com.calvinor.android.features.authentication.reducers.AuthReducers
import com.calvinor.android.features.authentication.reducers.AuthScreenReducers
import com.calvinor.android.features.authentication.reducers.ErrorReducer
import com.calvinor.android.features.authentication.reducers.FormStepReducers
import com.calvinor.android.features.authentication.reducers.LoadStepReducers
import com.calvinor.android.features.authentication.reducers.LoginFormReducer
import com.calvinor.android.features.authentication.reducers.PasswordReducers
import com.calvinor.android.features.authentication.reducers.ProviderReducers
import com.calvinor.android.features.authentication.reducers.RootReducer
import com.calvinor.android.features.authentication.reducers.ScreenReducers
import com.calvinor.android.features.authentication.reducers.StepReducers
import com.calvinor.android.features.authentication.reducers.VerificationReducers
import com.calvinor.android.tracking.TrackingManager
import java.util.concurrent.Executor

/**
 * Store for the authentication flow. It begins with only the view state filled in; session,
 * organization, provider and slug stay null until reducers assign them. Default reducers and
 * middlewares are built once per store, and the middlewares share the one loginUseCase instance.
 */
class AuthenticatorStore(
    initialState: LoginState = LoginState.Idle,
    loginUseCase: AuthRepository,
    productSignInManager: AuthFlowObserver,
    trackingManager: TrackingManager,
    private val executor: Executor,
    private val reducers: List<(AuthenticatorInternalState, AuthenticationEvent) -> AuthenticatorInternalState> = listOf(
        LoginFormReducer.getReducer(),
        ErrorReducer.getReducer(),
        LoadStepReducers.getLoadStepReducer(),
        RootReducer.getReducer(),
        StepReducers.getScreenReducer(),
        ReducerAdapter.toStoreReducer(StepReducers.getDelegatingReducer()),
        ReducerAdapter.toStoreReducer(StepReducers.getSetValueReducer()),
        ReducerAdapter.toStoreReducer(StepReducers.getResultReducer()),
        ReducerAdapter.toStoreReducer(StepReducers.getClearReducer()),
        ReducerAdapter.toStoreReducer(FormStepReducers.getEmailStepReducer()),
        ReducerAdapter.toStoreReducer(FormStepReducers.getSubmitStepReducer()),
        ReducerAdapter.toStoreReducer(FormStepReducers.getPasswordStepReducer()),
        ReducerAdapter.toStoreReducer(VerificationReducers.getLoadedReducer()),
        VerificationReducers.getVerifiedReducer(),
        ReducerAdapter.toStoreReducer(AuthScreenReducers.getUpdateEmailReducer()),
        ReducerAdapter.toStoreReducer(AuthScreenReducers.getClearErrorReducer()),
        ReducerAdapter.toStoreReducer(AuthScreenReducers.getResetFormReducer()),
        AuthScreenReducers.getMainFormReducer(),
        ReducerAdapter.toStoreReducer(ScreenReducers.getInputReducer()),
        ReducerAdapter.toStoreReducer(ScreenReducers.getSelectionReducer()),
        AuthReducers.getResultReducer(),
        ReducerAdapter.toStoreReducer(AuthReducers.getAuthReducer()),
        ReducerAdapter.toStoreReducer(AuthReducers.getPasswordReducer()),
        ReducerAdapter.toStoreReducer(AuthReducers.getErrorReducer()),
        ScreenReducers.getFlowReducer(),
        ReducerAdapter.toStoreReducer(ProviderReducers.getAuthStateReducer()),
        ProviderReducers.getProviderChosenReducer(),
        PasswordReducers.getPasswordStateReducer(),
        PasswordReducers.getResultReducer(),
        PasswordReducers.getResetReducer(),
        PasswordReducers.getToggleReducer()
    ),
    private val middlewares: List<(AuthenticationEvent, Store<AuthenticatorInternalState, AuthenticationEvent>, (AuthenticationEvent) -> Unit) -> Unit> = listOf<(AuthenticationEvent, Store<AuthenticatorInternalState, AuthenticationEvent>, (AuthenticationEvent) -> Unit) -> Unit>(
        DefaultMiddleware(),
        SessionEffect(loginUseCase),
        SignInMiddleware(),
        SignOutMiddleware(),
        SignInEffect(loginUseCase),
        ProductSignInMiddleware(loginUseCase, productSignInManager, trackingManager),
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
) {

    // Reducers in this list are returned unchanged, so their order is the order they are listed
    // in. Each entry receives the state produced by the one before it, which means moving an entry
    // can change the result when two reducers react to the same event.
    override fun getReducers(): List<AuthenticatorInternalState.(AuthenticationEvent) -> AuthenticatorInternalState> = reducers

    // Middlewares are handed over in the order they are listed, starting with DefaultMiddleware.
    // Any middleware added here should be placed with that ordering in mind.
    override fun getMiddlewares(): List<(AuthenticationEvent, Store<AuthenticatorInternalState, AuthenticationEvent>, (AuthenticationEvent) -> Unit) -> Unit> = middlewares

    // This executor is passed as given to BaseStore. Whichever threading guarantees the store
    // offers depend on what the caller supplies here.
    override fun getExecutor(): Executor = executor
}
