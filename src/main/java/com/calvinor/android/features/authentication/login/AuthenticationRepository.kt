package com.calvinor.android.features.authentication.login

import androidx.lifecycle.LiveData
import com.calvinor.android.features.authentication.model.AuthState
import com.calvinor.android.features.authentication.model.OrganizationToken
import com.calvinor.android.features.base.configuration.HighlightableFeatureLocalDataSource
import com.calvinor.android.features.core.repository.InstanceWorkerDataSource
import com.calvinor.android.features.notification.data.NotificationLocalDataSource
import com.calvinor.android.features.notification.data.NotificationRegistrationDataSource
import com.calvinor.android.features.search.presentation.SearchTabWorkerDataSource
import com.calvinor.android.usecase.SimpleTask
import com.calvinor.android.usecase.TaskHandler

/**
 * Central entry point for the signed-in session: exposes the combined auth state, schedules
 * background refresh workers and wipes local session data on logout.
 */
class AuthenticationRepository(ownerLocalDataSource: OwnerLocalDataSource,
                               ownerRemoteDataSource: OwnerRemoteDataSource,
                               tokenLocalDataSource: TokenLocalDataSource,
                               accountLocalDataSource: AccountLocalDataSource,
                               accountPreferencesDataSource: AccountPreferencesDataSource,
                               authenticationWorkerDataSource: AuthenticationWorkerDataSource,
                               contentProviderDataSource: ContentProviderDataSource,
                               highlightableFeatureLocalDataSource: HighlightableFeatureLocalDataSource,
                               instanceWorkerDataSource: InstanceWorkerDataSource,
                               searchTabWorkerDataSource: SearchTabWorkerDataSource,
                               notificationRegistrationDataSource: NotificationRegistrationDataSource,
                               notificationLocalDataSource: NotificationLocalDataSource,
                               apiTaskHandler: TaskHandler,
                               databaseTaskHandler: TaskHandler,
                               refreshResolverDataSource: RefreshResolverDataSource) {

    /**
     * Emits a new AuthState whenever either the stored owner or the selected organization token
     * changes, since it is built from both live sources.
     */
    val authState: LiveData<AuthState>

    private val ownerLocal: OwnerLocalDataSource = ownerLocalDataSource
    private val ownerRemote: OwnerRemoteDataSource = ownerRemoteDataSource
    private val tokenLocal: TokenLocalDataSource = tokenLocalDataSource
    private val accountLocal: AccountLocalDataSource = accountLocalDataSource
    private val accountPreferences: AccountPreferencesDataSource = accountPreferencesDataSource
    private val authenticationWorker: AuthenticationWorkerDataSource = authenticationWorkerDataSource
    private val contentProvider: ContentProviderDataSource = contentProviderDataSource
    private val highlightableFeatureLocal: HighlightableFeatureLocalDataSource = highlightableFeatureLocalDataSource
    private val instanceWorker: InstanceWorkerDataSource = instanceWorkerDataSource
    private val searchTabWorker: SearchTabWorkerDataSource = searchTabWorkerDataSource
    private val notificationRegistration: NotificationRegistrationDataSource = notificationRegistrationDataSource
    private val notificationLocal: NotificationLocalDataSource = notificationLocalDataSource
    private val apiTaskHandler: TaskHandler = apiTaskHandler
    private val databaseTaskHandler: TaskHandler = databaseTaskHandler
    private val refreshResolver: RefreshResolverDataSource = refreshResolverDataSource

    private val sessionController: AuthStateLiveData

    init {
        // authState must be assigned before sessionController, because the controller is built
        // from it; swapping these two lines would read an unset property.
        authState = OwnerTokenLiveData(ownerLocalDataSource.stateLiveData, tokenLocalDataSource.providerLiveData)
        // The initial value comes from computeState, so currentState has an answer before
        // authState has emitted anything.
        sessionController = AuthStateLiveData(authState, computeState())
    }

    /**
     * Each request is conditional on data the previous one produces: token, then owners, then
     * mobile configurations, instances and search tabs. Keep this order when adding workers.
     */
    fun resetWorkers() {
        authenticationWorker.requestOrganizationTokenOnUse()
        authenticationWorker.requestOwnersIfTokenProvided()
        authenticationWorker.requestMobileConfigurationsIfOwnerProvided()
        instanceWorker.requestInstancesIfOwnersProvided()
        searchTabWorker.requestSearchTabsIfOwnerProviders()
    }

    fun currentState(): AuthState {
        return sessionController.currentState()
    }
    /**
     * Reads the stored owner and selected token directly instead of going through the live data,
     * so it can be called before any observer is attached.
     */
    fun computeState(): AuthState {
        return AuthStateFactories.create(ownerLocal.state, tokenLocal.selectedProvider)
    }

    fun fetchOwners(callback: SimpleTask.UseCaseCallback<RefreshOwnerUseCase.ResponseValue>) {
        apiTaskHandler.execute(RefreshOwnerUseCase(ownerLocal, ownerRemote), callback)
    }

    /**
     * With no default parameters this annotation generates no extra overloads.
     */
    @JvmOverloads
    fun syncInstance(callback: SimpleTask.UseCaseCallback<LogoutUseCase2.ResponseValue>) {
        // Runs the full local cleanup on the database handler rather than the API handler, so it
        // does not queue behind network calls.
        databaseTaskHandler.execute(
                LogoutUseCase2(
                        ownerLocal = ownerLocal,
                        tokenLocal = tokenLocal,
                        accountLocal = accountLocal,
                        preferenceLocal = accountPreferences,
                        contentProviderCleaner = contentProvider,
                        highlightableFeatureLocal = highlightableFeatureLocal,
                        notificationRegistration = notificationRegistration,
                        notificationLocal = notificationLocal,
                        refreshResolverCleaner = refreshResolver),
                callback)
    }

    fun logout() {
        // The account id is only reachable through the owner, so its preferences must be removed
        // before ownerLocal.reset clears the owner; with no owner stored this step is skipped.
        ownerLocal.state?.let {
            accountPreferences.remove(it.account.id)
        }
        // Registration stops before local notifications are cleared, so nothing new arrives into a
        // store that is being emptied.
        notificationRegistration.stop()
        notificationLocal.clear()
        ownerLocal.reset()
        tokenLocal.reset()
        accountLocal.clearToken()
        highlightableFeatureLocal.clear()
        contentProvider.clear()
        refreshResolver.clear()
    }

    fun saveToken(organizationToken: OrganizationToken) {
        tokenLocal.selectedProvider = organizationToken
    }
}
