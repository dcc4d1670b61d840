/*
 * Asks the repository to open a credentials session for an organization and social network, then
 * reports the outcome through the task callbacks. Success carries the redirect URI and error
 * carries the repository's message.
 */
package com.calvinor.android.features.socialadvocacy.signin.interactor

import com.calvinor.android.features.socialadvocacy.signin.model.AuthorizeResult
import com.calvinor.android.usecase.BaseTask
import com.calvinor.android.usecase.SimpleTask

class FetchRedirectUriUseCase(
    private val repository: SignInRepositoryFactory,
    request: RequestValues
) : SimpleTask<FetchRedirectUriUseCase.RequestValues, FetchRedirectUriUseCase.ResponseValue>(request) {

    /**
     * Request values which are the values that this task needs to run
     */
    data class RequestValues(val organizationId: String, val socialNetworkId: String) :
        SimpleTask.SimpleRequestValues

    /**
     * Response holding the redirect uri returned by the repository
     */
    data class ResponseValue(val redirectUri: String) : BaseTask.ResponseValues

    override fun run(requestValues: RequestValues) {
        // The repository returns its result directly, so the task waits for it before notifying.
        val status = repository.createCredentialsSession(
            requestValues.organizationId, requestValues.socialNetworkId)
        // Both AuthorizeResult subclasses are handled, so each run calls exactly one of
        // notifySuccess or notifyError.
        when (status) {
            is AuthorizeResult.Success -> {
                notifySuccess(ResponseValue(status.redirectUri))
            }
            is AuthorizeResult.Error -> {
                notifyError(status.errorMsg)
            }
        }
    }
}
