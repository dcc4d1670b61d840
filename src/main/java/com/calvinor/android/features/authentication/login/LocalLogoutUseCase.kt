/*
 * Clears the locally held session state on logout, then reports success. run removes the current
 * account's stored preferences, stops notification registration and clears its settings, resets
 * the owner and organization token stores and the session token, and then clears highlight,
 * content provider and refresh resolver data. The request and response are singleton objects
 * because logout has no input or output values.
 */
package com.calvinor.android.features.authentication.login

import com.calvinor.android.features.base.configuration.HighlightStore
import com.calvinor.android.features.notification.controller.NotificationRefresher
import com.calvinor.android.features.notification.controller.NotificationSettings
import com.calvinor.android.usecase.BaseTask
import com.calvinor.android.usecase.SimpleTask

class LocalLogoutUseCase(
    private val ownerLocalDataSource: SocialNetworkViewModel,
    private val tokenLocalDataSource: OrganizationTokenRepository,
    private val accountLocalDataSource: SessionStore,
    private val accountPreferencesDataSource: PreferenceStore,
    private val contentProviderDataSource: Clearable,
    private val highlightableFeatureLocalDataSource: HighlightStore,
    private val notificationRegistrationDataSource: NotificationRefresher,
    private val notificationLocalDataSource: NotificationSettings,
    private val refreshResolverDataSource: Resettable
) : SimpleTask<LocalLogoutUseCase.LogoutRequest, LocalLogoutUseCase.LogoutResponse>(LocalLogoutUseCase.LogoutRequest) {
    override fun run(requestValues: LogoutRequest) {
        // This has to run before ownerLocalDataSource.reset below, because it reads the account id
        // from the current owner state. With no state or no account, nothing is removed.
        ownerLocalDataSource.getState()?.account?.let {
            accountPreferencesDataSource.remove(it.id)
        }

        notificationRegistrationDataSource.stop()
        notificationLocalDataSource.clear()

        ownerLocalDataSource.reset()
        tokenLocalDataSource.reset()
        accountLocalDataSource.clearToken()

        highlightableFeatureLocalDataSource.clear()
        contentProviderDataSource.clear()
        refreshResolverDataSource.clear()

        notifySuccess(LogoutResponse)
    }

    object LogoutRequest : SimpleTask.SimpleRequestValues

    object LogoutResponse : BaseTask.ResponseValues
}
