/*
 * Ends the session by clearing the local token, owner and account stores, then calling
 * createLoginAction with the organization token and reporting the result. The token is read before
 * reset, so the remote call gets the value held beforehand.
 */
package com.calvinor.android.features.authentication.login

import com.calvinor.android.usecase.BaseTask
import com.calvinor.android.usecase.SimpleTask

class LogoutUseCase(
    private val tokenLocalDataSource: OrganizationTokenRepository,
    private val termsAndConditionsRemoteDataSource: ProviderLoginFactory,
    private val ownerLocalDataSource: SocialNetworkViewModel,
    private val accountLocalDataSource: SessionStore
) : SimpleTask<LogoutUseCase.LogoutRequest, LogoutUseCase.LogoutResponse>(LogoutUseCase.LogoutRequest) {

    object LogoutRequest : SimpleTask.SimpleRequestValues

    object LogoutResponse : BaseTask.ResponseValues

    override fun run(requestValues: LogoutRequest) {
        // Throws IllegalArgumentException when no token is stored, before anything is cleared.
        val organizationToken = requireNotNull(tokenLocalDataSource.getOrganizationToken())
        tokenLocalDataSource.reset()
        ownerLocalDataSource.reset()
        accountLocalDataSource.clearToken()

        // Local state is already cleared at this point, so an Error here does not restore it.
        val authResult = termsAndConditionsRemoteDataSource.createLoginAction(organizationToken, false)
        when {
            authResult is AuthResult.Error -> notifyError(authResult.errorMsg)
            authResult is AuthResult.Empty -> notifySuccess(LogoutResponse)
        }
    }
}
