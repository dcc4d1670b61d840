/*
 * Stores a chosen organization session locally and then reports success. run passes the account
 * email to SessionStore.setToken, saves the organization token, sets the owner state and applies
 * the owner's mobile notification flag.
 */
package com.calvinor.android.features.authentication.login

import com.calvinor.android.features.authentication.model.Owner
import com.calvinor.android.features.authentication.model.OrganizationToken
import com.calvinor.android.features.notification.controller.NotificationSettings
import com.calvinor.android.usecase.BaseTask
import com.calvinor.android.usecase.SimpleTask

class SaveOrganizationUseCase(
    request: SaveRequest,
    private val accountLocalDataSource: SessionStore,
    private val organizationTokenLocalDataSource: OrganizationTokenRepository,
    private val ownerLocalDataSource: SocialNetworkViewModel,
    private val notificationLocalDataSource: NotificationSettings
) : SimpleTask<SaveOrganizationUseCase.SaveRequest, SaveOrganizationUseCase.SaveResponse>(request) {

    override fun run(requestValues: SaveRequest) {
        // Throws IllegalStateException before any write if the token and owner belong to different
        // organizations. For example, token organizationId 7 with owner organization id 8 fails,
        // so storage never holds two organizations.
        check(requestValues.organizationToken.organizationId == requestValues.owner.organization.id) {
            "Organization id mismatch. Given Owner and Token should have the same organization id"
        }

        // A null email skips setToken, but the three writes below still happen.
        requestValues.owner.account.email?.let { accountLocalDataSource.setToken(it) }
        organizationTokenLocalDataSource.organizationToken = requestValues.organizationToken
        ownerLocalDataSource.setState(requestValues.owner)
        notificationLocalDataSource.setEnabled(requestValues.owner.account.isMobileNotificationEnabled)

        notifySuccess(SaveResponse)
    }

    data class SaveRequest(val organizationToken : OrganizationToken, val owner : Owner) : SimpleTask.SimpleRequestValues

    object SaveResponse : BaseTask.ResponseValues
}
