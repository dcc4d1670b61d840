/*
 * Exposes one authentication state built from the stored owner state and the stored organization
 * token, and gathers the local and remote sources that sign-in and sign-out touch. The init block
 * builds authState from the two sources' streams and wraps it in sessionController, seeded with
 * computeState(); currentState reads that value. Owner refresh and local logout run as tasks on
 * separate API and database task handlers and report through callbacks. logout() instead clears
 * the same kind of stores directly on the calling thread, and saveToken writes the token that
 * computeState reads.
 */
package com.calvinor.android.features.authentication.login

import androidx.lifecycle.LiveData
import com.calvinor.android.features.authentication.model.AuthState
import com.calvinor.android.features.authentication.model.OrganizationToken
import com.calvinor.android.features.base.configuration.HighlightStore
import com.calvinor.android.features.core.repository.SyncCallbacks
import com.calvinor.android.features.notification.controller.NotificationRefresher
import com.calvinor.android.features.notification.controller.NotificationSettings
import com.calvinor.android.features.search.presentation.PagingCallbacks
import com.calvinor.android.usecase.SimpleTask
import com.calvinor.android.usecase.TaskHandler

class AuthenticationRepository(ownerLocalDataSource: SocialNetworkViewModel,
                               ownerRemoteDataSource: AccountRepository,
                               tokenLocalDataSource: OrganizationTokenRepository,
                               accountLocalDataSource: SessionStore,
                               accountPreferencesDataSource: PreferenceStore,
                               authenticationWorkerDataSource: AuthCallbacks,
                               contentProviderDataSource: Clearable,
                               highlightableFeatureLocalDataSource: HighlightStore,
                               instanceWorkerDataSource: SyncCallbacks,
                               searchTabWorkerDataSource: PagingCallbacks,
                               notificationRegistrationDataSource: NotificationRefresher,
                               notificationLocalDataSource: NotificationSettings,
                               apiTaskHandler: TaskHandler,
                               databaseTaskHandler: TaskHandler,
                               refreshResolverDataSource: Resettable) {

    /**
     * Public stream combining the owner state stream and the organization token stream; assigned
     * once in init.
     */
    val authState: LiveData<AuthState>

    private val ownerLocal: SocialNetworkViewModel = ownerLocalDataSource
    private val ownerRemote: AccountRepository = ownerRemoteDataSource
    private val tokenLocal: OrganizationTokenRepository = tokenLocalDataSource
    private val accountLocal: SessionStore = accountLocalDataSource
    private val accountPreferences: PreferenceStore = accountPreferencesDataSource
    private val authenticationWorker: AuthCallbacks = authenticationWorkerDataSource
    private val contentProvider: Clearable = contentProviderDataSource
    private val highlightableFeatureLocal: HighlightStore = highlightableFeatureLocalDataSource
    private val instanceWorker: SyncCallbacks = instanceWorkerDataSource
    private val searchTabWorker: PagingCallbacks = searchTabWorkerDataSource
    private val notificationRegistration: NotificationRefresher = notificationRegistrationDataSource
    private val notificationLocal: NotificationSettings = notificationLocalDataSource
    private val apiTaskHandler: TaskHandler = apiTaskHandler
    private val databaseTaskHandler: TaskHandler = databaseTaskHandler
    private val refreshResolver: Resettable = refreshResolverDataSource

    /**
     * Holds authState together with the state computed at construction; currentState reads its
     * value.
     */
    private val sessionController: LiveDataValue

    /**
     * authState must be assigned before sessionController, which takes it. computeState() is safe
     * to call here because Kotlin runs property initializers in declaration order, so ownerLocal
     * and tokenLocal are already set.
     */
    init {
        authState = OwnerTokenLiveData(ownerLocalDataSource.stateLiveData, tokenLocalDataSource.organizationTokenLiveData)
        sessionController = LiveDataValue(authState, computeState())
    }

    /**
     * Calls the authentication worker's success, failure and cancel callbacks in that order, then
     * starts the instance worker and retries the search tab worker; nothing is checked or
     * returned.
     */
    fun resetWorkers() {
        authenticationWorker.onSuccess()
        authenticationWorker.onFailure()
        authenticationWorker.onCancel()
        instanceWorker.onStart()
        searchTabWorker.retry()
    }

    /**
     * Returns the controller's stored value without reading the stores again.
     */
    fun currentState(): AuthState {
        return sessionController.value
    }
    /**
     * Reads the owner state and organization token at call time and passes both to
     * AuthStateFactories.create; init uses it for the controller's starting value.
     */
    fun computeState(): AuthState {
        return AuthStateFactories.create(ownerLocal.state, tokenLocal.organizationToken)
    }

    /**
     * Runs RefreshOwnerUseCase on the API handler with the local and remote owner sources; the
     * callback may be null.
     */
    fun fetchOwners(callback: SimpleTask.SimpleCallback<RefreshOwnerUseCase.RefreshOwnerResponse>?) {
        apiTaskHandler.execute(RefreshOwnerUseCase(ownerLocal, ownerRemote), callback)
    }

    @JvmOverloads
    fun syncInstance(callback: SimpleTask.SimpleCallback<LocalLogoutUseCase.LogoutResponse>) {
        // Runs LocalLogoutUseCase on the database handler, handing it nine local sources. The
        // owner remote source and the three worker sources are not passed to it.
        databaseTaskHandler.execute(
                LocalLogoutUseCase(
                        ownerLocalDataSource = ownerLocal,
                        tokenLocalDataSource = tokenLocal,
                        accountLocalDataSource = accountLocal,
                        accountPreferencesDataSource = accountPreferences,
                        contentProviderDataSource = contentProvider,
                        highlightableFeatureLocalDataSource = highlightableFeatureLocal,
                        notificationRegistrationDataSource = notificationRegistration,
                        notificationLocalDataSource = notificationLocal,
                        refreshResolverDataSource = refreshResolver),
                callback)
    }

    /**
     * Runs synchronously on the caller's thread, unlike syncInstance, which queues its work on the
     * database handler.
     */
    fun logout() {
        // The account id comes from the owner state, so the preference entry must be removed
        // before ownerLocal.reset() below. With no owner state, this step is skipped.
        ownerLocal.state?.let {
            accountPreferences.remove(it.account.id)
        }
        // Notification registration is stopped before the local notification settings are cleared.
        notificationRegistration.stop()
        notificationLocal.clear()
        ownerLocal.reset()
        tokenLocal.reset()
        accountLocal.clearToken()
        highlightableFeatureLocal.clear()
        contentProvider.clear()
        refreshResolver.clear()
    }

    /**
     * Replaces the stored token; computeState picks it up on its next call.
     */
    fun saveToken(organizationToken: OrganizationToken) {
        tokenLocal.organizationToken = organizationToken
    }
}
