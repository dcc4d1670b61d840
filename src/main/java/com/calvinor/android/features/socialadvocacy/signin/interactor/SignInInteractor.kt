/*
 * Wraps each sign-in request in a new use case bound to the shared repository and submits it to
 * the API task handler, which delivers the result to the caller's callback.
 */
package com.calvinor.android.features.socialadvocacy.signin.interactor

import com.calvinor.android.usecase.SimpleTask
import com.calvinor.android.usecase.TaskHandler

/**
 * The [SignInInteractor] runs the sign-in use cases that use the [SignInRepositoryFactory]
 * on the [TaskHandler].
 */
class SignInInteractor(
    private val repository: SignInRepositoryFactory,
    private val apiTaskHandler: TaskHandler
) {

    fun authorize(
        request: AuthorizeUseCase.RequestValues,
        callback: SimpleTask.SimpleCallback<AuthorizeUseCase.EmptyResponse>
    ) {
        // A new use case is built on every call, so request values are not shared between runs.
        val authorizeUseCase = AuthorizeUseCase(repository, request)
        apiTaskHandler.execute(authorizeUseCase, callback)
    }

    fun fetchRedirectUri(
        request: FetchRedirectUriUseCase.RequestValues,
        callback: SimpleTask.SimpleCallback<FetchRedirectUriUseCase.ResponseValue>
    ) {
        val fetchRedirectUriUseCase = FetchRedirectUriUseCase(repository, request)
        apiTaskHandler.execute(fetchRedirectUriUseCase, callback)
    }
}
