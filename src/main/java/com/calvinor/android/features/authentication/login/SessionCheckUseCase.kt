/*
 * Checks whether the locally stored session is consistent and wipes the local session data when it
 * is not. The root source's thumbnail is read first; an error there is reported before any store
 * is read or cleared. Otherwise the organization token, owner state and account token are
 * compared. Either way the result is reported as success, carrying whether the session is
 * authenticated and whether its terms are accepted.
 */
package com.calvinor.android.features.authentication.login

import com.calvinor.android.features.base.configuration.HighlightStore
import com.calvinor.android.features.base.configuration.CachedItemStore
import com.calvinor.android.features.notification.controller.NotificationView
import com.calvinor.android.features.notification.controller.NotificationSettings
import com.calvinor.android.features.preferredlang.store.LanguageStore
import com.calvinor.android.usecase.BaseTask
import com.calvinor.android.usecase.SimpleTask
import com.calvinor.android.util.RootDataSource
import com.calvinor.android.util.Thumbnail

class SessionCheckUseCase(organizationTokenLocalDataSource: OrganizationTokenRepository,
                          ownerLocalDataSource: SocialNetworkViewModel,
                          accountLocalDataSource: SessionStore,
                          accountPreferencesDataSource: PreferenceStore,
                          contentProviderDataSource: Clearable,
                          highlightableFeatureLocalDataSource: HighlightStore,
                          calviNorLocalDataSource: LoadingCallback,
                          mobileConfigurationLocalDataSource: CachedItemStore,
                          notificationChannelDataSource: NotificationView,
                          notificationLocalDataSource: NotificationSettings,
                          preferredLanguageLocalDataSource: LanguageStore,
                          refreshResolverDataSource: Resettable,
                          rootDataSource: RootDataSource,
                          productSignInManager: AuthFlowObserver) :
        SimpleTask<SessionCheckUseCase.SessionCheckRequest, SessionCheckUseCase.SessionCheckResponse>(SessionCheckRequest) {

    private val organizationTokenLocal: OrganizationTokenRepository = organizationTokenLocalDataSource
    private val ownerLocal: SocialNetworkViewModel = ownerLocalDataSource
    private val accountLocal: SessionStore = accountLocalDataSource
    private val accountPreferences: PreferenceStore = accountPreferencesDataSource
    private val contentProvider: Clearable = contentProviderDataSource
    private val highlightableFeatureLocal: HighlightStore = highlightableFeatureLocalDataSource
    private val calviNorLocal: LoadingCallback = calviNorLocalDataSource
    private val mobileConfigurationLocal: CachedItemStore = mobileConfigurationLocalDataSource
    private val notificationChannel: NotificationView = notificationChannelDataSource
    private val notificationLocal: NotificationSettings = notificationLocalDataSource
    private val preferredLanguageLocal: LanguageStore = preferredLanguageLocalDataSource
    private val refreshResolver: Resettable = refreshResolverDataSource
    private val rootDataSource: RootDataSource = rootDataSource
    private val productSignInManager: AuthFlowObserver = productSignInManager

    override fun run(requestValues: SessionCheckRequest) {
        val thumbnail = rootDataSource.getThumbnail()
        if (thumbnail is Thumbnail.Error){
            notifyError(thumbnail.errorMsg)
        } else {

            val organizationToken = organizationTokenLocal.organizationToken
            val owner = ownerLocal.state
            val accountToken = accountLocal.getToken()

            // All four conditions must hold. Example: token organization "a", owner organization
            // "a" and owner email equal to the stored account token gives true. If the stored
            // account token is null, or the owner belongs to organization "b", the result is
            // false.
            val isAuthenticated = organizationToken != null && owner != null
                    && organizationToken.organizationId == owner.organization.id
                    && owner.account.email == accountToken
            // The elvis binds tighter than &&, so this reads as isAuthenticated &&
            // (isTermsSatisfied, or false with no owner). It is always false when the session is
            // not authenticated.
            val hasAcceptedTermsAndConditions = isAuthenticated && owner?.isTermsSatisfied ?: false

            if (!isAuthenticated) {
                // Stale or mismatching session: wipe every locally stored session data
                ownerLocal.state?.let {
                    accountPreferences.remove(it.account.id)
                }
                // The notification channel is shown on the unauthenticated path and hidden on the
                // authenticated one.
                notificationChannel.show()
                organizationTokenLocal.reset()
                ownerLocal.reset()
                accountLocal.clearToken()
                highlightableFeatureLocal.clear()
                // Signals that loading has finished as part of the wipe; it sits between the
                // highlight and mobile configuration clears.
                calviNorLocal.onLoadingFinished()
                mobileConfigurationLocal.clear()
                notificationLocal.clear()
                contentProvider.clear()
                refreshResolver.clear()
                preferredLanguageLocal.clear()
                // Stops the sign-in observer last, after every store has been cleared.
                productSignInManager.onStop()
            } else {
                // When the session is valid, nothing is cleared; only the channel is hidden.
                notificationChannel.hide()
            }

            // An unauthenticated session is reported as a success with false flags, not as an
            // error.
            notifySuccess(SessionCheckResponse(isAuthenticated, hasAcceptedTermsAndConditions))
        }
    }

    /**
     * Singleton request, since all inputs come from the injected stores.
     */
    object SessionCheckRequest : SimpleTask.SimpleRequestValues

    data class SessionCheckResponse(val isAuthenticated: Boolean,
                             val hasAcceptedTermsAndConditions: Boolean) : BaseTask.ResponseValues
}
