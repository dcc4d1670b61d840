/*
 * Works as a facade over the login flow: each call builds a fresh use case from the
 * constructor-injected data sources and hands it, with the caller's callback, to a task handler.
 * Only loadSession and signOut use localTaskHandler; the other use-case methods use
 * remoteTaskHandler. The use cases share the same data source instances, so tokenLocalDataSource,
 * ownerLocalDataSource and accountLocalDataSource are seen by several flows. Four methods skip use
 * cases and call one method on a data source directly, without going through a task handler.
 */
package com.calvinor.android.features.authentication.login

import com.calvinor.android.features.base.configuration.HighlightStore
import com.calvinor.android.features.base.configuration.CachedItemStore
import com.calvinor.android.features.base.configuration.ProviderResolver
import com.calvinor.android.features.core.repository.SyncCallbacks
import com.calvinor.android.features.core.repository.KeyProvider
import com.calvinor.android.features.notification.controller.NotificationView
import com.calvinor.android.features.notification.controller.NotificationSettings
import com.calvinor.android.features.notification.controller.NotificationRefresher
import com.calvinor.android.features.preferredlang.store.LanguageStore
import com.calvinor.android.features.search.presentation.PagingCallbacks
import com.calvinor.android.mdm.intune.data.IntuneDataSource
import com.calvinor.android.usecase.SimpleTask
import com.calvinor.android.usecase.TaskHandler
import com.calvinor.android.util.RootDataSource

/**
 * Repository for the authentication.
 */
class AuthRepository(
  private val installationIdDataSource: KeyProvider,
  private val loginRemoteDataSource: LoginRepository,
  private val loginOwnerRemoteDataSource: AuthRequestFactory,
  private val deviceRemoteDataSource: LoginRequestFactory,
  private val ownerLocalDataSource: SocialNetworkViewModel,
  private val tokenLocalDataSource: OrganizationTokenRepository,
  private val accountLocalDataSource: SessionStore,
  private val accountPreferencesDataSource: PreferenceStore,
  private val contentProviderDataSource: Clearable,
  private val instanceWorkerDataSource: SyncCallbacks,
  private val searchTabWorkerDataSource: PagingCallbacks,
  private val highlightableFeatureLocalDataSource: HighlightStore,
  private val calviNorLocalDataSource: LoadingCallback,
  private val termsAndConditionsRemoteDataSource: ProviderLoginFactory,
  private val notificationRegistrationDataSource: NotificationRefresher,
  private val notificationLocalDataSource: NotificationSettings,
  private val notificationChannelDataSource: NotificationView,
  private val rootLocalDataSource: RootDataSource,
  private val preferredLanguageLocalDataSource: LanguageStore,
  private val productSignInManager: AuthFlowObserver,
  private val mobileConfigurationLocalDataSource: CachedItemStore,
  private val mobileConfigurationRemoteDataSource: ProviderResolver,
  private val defaultMobileConfigurationProvider: ProviderFeatureSource,
  private val intuneDataSource: IntuneDataSource,
  private val localTaskHandler: TaskHandler,
  private val remoteTaskHandler: TaskHandler,
  private val refreshResolverDataSource: Resettable
) {
    // Builds SsoLoginUseCase from the request and the login remote data source and runs it
    // remotely, so the SsoLoginResponse or error reaches the callback.
    fun signIn(
      request: SsoLoginUseCase.SsoLoginRequest,
      callback: SimpleTask.SimpleCallback<SsoLoginUseCase.SsoLoginResponse>
    ) {
        val useCase = SsoLoginUseCase(request, loginRemoteDataSource)
        remoteTaskHandler.execute(useCase, callback)
    }

    // Takes no request because TermsAndConditionsCheck reads the organization token from
    // tokenLocalDataSource itself. A token must already be stored, or the use case throws instead
    // of calling back.
    fun checkTermsAndConditions(
      callback: SimpleTask.SimpleCallback<TermsAndConditionsCheck.Response>
    ) {
        val useCase = TermsAndConditionsCheck(
            tokenLocalDataSource = tokenLocalDataSource,
            termsAndConditionsRemoteDataSource = termsAndConditionsRemoteDataSource
        )
        remoteTaskHandler.execute(useCase, callback)
    }

    // Gathers the widest set of sources in this class, fourteen named arguments, and runs on the
    // local handler rather than the remote one. Named arguments keep each source matched to its
    // parameter.
    fun loadSession(callback: SimpleTask.SimpleCallback<SessionCheckUseCase.SessionCheckResponse>) {
        val useCase = SessionCheckUseCase(
            organizationTokenLocalDataSource = tokenLocalDataSource,
            ownerLocalDataSource = ownerLocalDataSource,
            accountLocalDataSource = accountLocalDataSource,
            accountPreferencesDataSource = accountPreferencesDataSource,
            contentProviderDataSource = contentProviderDataSource,
            highlightableFeatureLocalDataSource = highlightableFeatureLocalDataSource,
            calviNorLocalDataSource = calviNorLocalDataSource,
            mobileConfigurationLocalDataSource = mobileConfigurationLocalDataSource,
            notificationChannelDataSource = notificationChannelDataSource,
            notificationLocalDataSource = notificationLocalDataSource,
            preferredLanguageLocalDataSource = preferredLanguageLocalDataSource,
            refreshResolverDataSource = refreshResolverDataSource,
            rootDataSource = rootLocalDataSource,
            productSignInManager = productSignInManager
        )
        localTaskHandler.execute(useCase, callback)
    }

    // Hands the request to OrganizationIdentityProvidersUseCase with the login remote data source.
    fun requestCode(
      request: OrganizationIdentityProvidersUseCase.OrganizationLoginRequest,
      callback: SimpleTask.SimpleCallback<OrganizationIdentityProvidersUseCase.OrganizationLoginResponse>
    ) {
        val useCase = OrganizationIdentityProvidersUseCase(request, loginRemoteDataSource)
        remoteTaskHandler.execute(useCase, callback)
    }

    // Runs FetchIdentityProvidersUseCase with the request and the login remote data source.
    fun verifyCode(
      request: FetchIdentityProvidersUseCase.FetchIdentityProvidersRequest,
      callback: SimpleTask.SimpleCallback<FetchIdentityProvidersUseCase.FetchIdentityProvidersResponse>
    ) {
        val useCase = FetchIdentityProvidersUseCase(request, loginRemoteDataSource)
        remoteTaskHandler.execute(useCase, callback)
    }

    // Together with loadOwnerState, this is one of only two methods that use
    // loginOwnerRemoteDataSource instead of loginRemoteDataSource.
    fun loginOwner(
      request: OrganizationLoginUseCase.RequestValues,
      callback: SimpleTask.SimpleCallback<OrganizationLoginUseCase.ResponseValue>
    ) {
        val useCase = OrganizationLoginUseCase(request, loginOwnerRemoteDataSource)
        remoteTaskHandler.execute(useCase, callback)
    }

    // Runs FetchOrganizationUseCase with the request and the login remote data source, and reports
    // its response to the callback.
    fun refreshToken(
      request: FetchOrganizationUseCase.FetchOrganizationRequest,
      callback: SimpleTask.SimpleCallback<FetchOrganizationUseCase.FetchOrganizationResponse>
    ) {
        val useCase = FetchOrganizationUseCase(request, loginRemoteDataSource)
        remoteTaskHandler.execute(useCase, callback)
    }

    // Takes no request. LoginUseCase gets its inputs from the token, terms, owner-login and owner
    // sources, passed by position in that order.
    fun loadOwnerState(callback: SimpleTask.SimpleCallback<LoginUseCase.LoginResult>) {
        val useCase = LoginUseCase(tokenLocalDataSource, termsAndConditionsRemoteDataSource, loginOwnerRemoteDataSource, ownerLocalDataSource)
        remoteTaskHandler.execute(useCase, callback)
    }

    fun clearChannels() {
        // Calls the channel source directly on the calling thread, with no use case and no
        // callback.
        notificationChannelDataSource.hide()
    }

    fun registerDevice(
      request: RegisterDeviceUseCase.RegisterDeviceRequest,
      callback: SimpleTask.SimpleCallback<RegisterDeviceUseCase.RegisterDeviceResponse>
    ) {
        // Replaces the caller's deviceId with the installation key, so whatever deviceId the
        // request carried is discarded. The data-class copy leaves the caller's request object
        // unchanged.
        val deviceRequest = request.copy(deviceId = installationIdDataSource.getKey())
        val useCase = RegisterDeviceUseCase(deviceRequest, deviceRemoteDataSource)
        remoteTaskHandler.execute(useCase, callback)
    }

    // Hands the request to CredentialsLoginUseCase with the login remote data source.
    fun validateSession(
      request: CredentialsLoginUseCase.LoginRequest,
      callback: SimpleTask.SimpleCallback<CredentialsLoginUseCase.LoginResponse>
    ) {
        val useCase = CredentialsLoginUseCase(request, loginRemoteDataSource)
        remoteTaskHandler.execute(useCase, callback)
    }

    fun cancelInstanceWork() {
        // Calls onStop on the SyncCallbacks source directly; nothing is queued or reported.
        instanceWorkerDataSource.onStop()
    }

    fun fetchMobileConfiguration(
      request: MobileConfigurationUseCase.MobileConfigurationRequest,
      callback: SimpleTask.SimpleCallback<MobileConfigurationUseCase.MobileConfigurationResponse>
    ) {
        // Gives the use case the remote source, the local source and the default provider
        // together, and it is left to choose among them.
        val useCase = MobileConfigurationUseCase(request, mobileConfigurationRemoteDataSource, mobileConfigurationLocalDataSource, defaultMobileConfigurationProvider)
        remoteTaskHandler.execute(useCase, callback)
    }

    fun cancelSearchTabWork() {
        // Calls refresh on the PagingCallbacks source directly, on the calling thread.
        searchTabWorkerDataSource.refresh()
    }

    fun clearLocalSession() {
        // LogoutUseCase works on the token, terms, owner and account sources, the same token and
        // owner instances that loadSession reads.
        val useCase = LogoutUseCase(tokenLocalDataSource = tokenLocalDataSource, termsAndConditionsRemoteDataSource = termsAndConditionsRemoteDataSource, ownerLocalDataSource = ownerLocalDataSource, accountLocalDataSource = accountLocalDataSource)
        // Passes a null callback, so the caller never learns whether the logout succeeded or
        // failed.
        remoteTaskHandler.execute(useCase, null)
    }

    fun unregisterNotifications() {
        // Calls start on the NotificationRefresher directly; nothing is reported back.
        notificationRegistrationDataSource.start()
    }

    fun acceptTerms(
      request: IdentityProvidersUseCase.EmailRequest,
      callback: SimpleTask.SimpleCallback<IdentityProvidersUseCase.IdentityProvidersResponse>
    ) {
        // Runs IdentityProvidersUseCase with the EmailRequest and the login remote data source.
        val useCase = IdentityProvidersUseCase(request, loginRemoteDataSource)
        remoteTaskHandler.execute(useCase, callback)
    }

    fun signOut(
      request: SaveOrganizationUseCase.SaveRequest,
      callback: SimpleTask.SimpleCallback<SaveOrganizationUseCase.SaveResponse>
    ) {
        // SaveOrganizationUseCase writes through the account, token, owner and notification local
        // sources. Running it on localTaskHandler keeps it with loadSession, the other local-only
        // flow.
        val useCase = SaveOrganizationUseCase(request, accountLocalDataSource, tokenLocalDataSource, ownerLocalDataSource, notificationLocalDataSource)
        localTaskHandler.execute(useCase, callback)
    }
}
