/*
 * Exchanges an SSO token for an organization token through the login repository, reporting either
 * the error message or the token. It does not store the token; callers can pass it to
 * AuthenticationRepository.saveToken.
 */
package com.calvinor.android.features.authentication.login

import com.calvinor.android.features.authentication.model.OrganizationToken
import com.calvinor.android.usecase.BaseTask
import com.calvinor.android.usecase.SimpleTask

class SsoLoginUseCase(requestValues: SsoLoginRequest,
                      loginRemoteDataSource: LoginRepository) :
        SimpleTask<SsoLoginUseCase.SsoLoginRequest, SsoLoginUseCase.SsoLoginResponse>(
                requestValues) {

    private val loginRemote: LoginRepository = loginRemoteDataSource

    override fun run(requestValues: SsoLoginRequest) {
        val tokenResult = loginRemote.getSessionToken(requestValues.ssoToken)
        // A result that is neither Error nor Success reports nothing.
        if (tokenResult is TokenResult.Error) {
            notifyError(tokenResult.errorMsg)
        } else if (tokenResult is TokenResult.Success) {
            notifySuccess(SsoLoginResponse(tokenResult.organizationToken))
        }

    }

    data class SsoLoginRequest(val ssoToken: String) : SimpleTask.SimpleRequestValues

    /**
     * Carries the token exactly as the repository returned it.
     */
    data class SsoLoginResponse(val organizationToken: OrganizationToken) : BaseTask.ResponseValues
}
