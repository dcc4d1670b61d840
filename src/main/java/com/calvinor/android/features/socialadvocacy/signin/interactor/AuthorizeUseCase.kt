package com.calvinor.android.features.socialadvocacy.signin.interactor

import com.calvinor.android.features.socialadvocacy.signin.model.SignInStatus
import com.calvinor.android.usecase.BaseTask
import com.calvinor.android.usecase.SimpleTask

/**
 * Authorizes the given url through the [SignInRepositoryFactory].
 */
class AuthorizeUseCase(
    private val repository: SignInRepositoryFactory,
    request: RequestValues
) : SimpleTask<AuthorizeUseCase.RequestValues, AuthorizeUseCase.EmptyResponse>(request) {

    /**
     * Request values which are the values that this task needs to run
     */
    data class RequestValues(val url: String) : SimpleTask.SimpleRequestValues

    /**
     * We don't need any value in the response since [SimpleTask.SimpleCallback]
     * will mention if the execution is a success or error
     */
    object EmptyResponse : BaseTask.ResponseValues

    /**
     * Unauthenticated counts as success here: creating the auth session is the whole job, so the
     * callback gets EmptyResponse.
     */
    override fun run(requestValues: RequestValues) {
        val signInStatus = repository.createAuthSession(requestValues.url)
        // The when covers every SignInStatus subtype, so adding a new subtype makes this stop
        // compiling until it is handled.
        when (signInStatus) {
            SignInStatus.Unauthenticated -> {
                notifySuccess(EmptyResponse)
            }
            is SignInStatus.Error -> {
                // The callback receives only the message string; the Error instance itself is not
                // passed on.
                notifyError(signInStatus.errorMsg)
            }
        }
    }
}
