/*
 * Fetches a cookie for the stored organization token as a task. With no token stored, it reports
 * an error. Otherwise the remote factory builds a result, and the task reports either its error
 * message or its cookie string.
 */
package com.calvinor.android.features.authentication.login

import com.calvinor.android.usecase.BaseTask
import com.calvinor.android.usecase.SimpleTask

class CookieFetchUseCase(cookieRemoteDataSource: SocialNetworkFactory,
                          tokenLocalDataSource: OrganizationTokenRepository) :
        SimpleTask<CookieFetchUseCase.CookieRequest, CookieFetchUseCase.CookieResponse>(
                CookieRequest) {

    private val cookieRemote: SocialNetworkFactory = cookieRemoteDataSource
    private val tokenLocal: OrganizationTokenRepository = tokenLocalDataSource

    override fun run(requestValues: CookieRequest) {
        val organizationToken = tokenLocal.organizationToken
        if (organizationToken == null) {
            notifyError("An error occured")
        } else {
            val cookieResult = cookieRemote.create(organizationToken)
            // If the result is neither an Error nor a Success, the task reports nothing at all.
            if (cookieResult is CookieResult.Error) {
                notifyError(cookieResult.errorMsg)
            } else if (cookieResult is CookieResult.Success) {
                notifySuccess(CookieResponse(cookieResult.cookie))
            }
        }
    }

    /**
     * Singleton request, since the task takes all its input from the token store.
     */
    object CookieRequest : SimpleTask.SimpleRequestValues

    data class CookieResponse(val cookie: String) : BaseTask.ResponseValues
}
