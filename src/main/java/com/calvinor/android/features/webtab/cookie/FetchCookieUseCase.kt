/*
 * Starts a cookie fetch for the web tab. Each call builds a fresh CookieFetchUseCase from the
 * social network factory and the token repository. It then hands that use case, with the caller's
 * callback, to the remote task handler, and the outcome comes back through that callback.
 */
package com.calvinor.android.features.webtab.cookie

import com.calvinor.android.features.authentication.login.OrganizationTokenRepository
import com.calvinor.android.features.authentication.login.CookieFetchUseCase
import com.calvinor.android.features.authentication.login.SocialNetworkFactory
import com.calvinor.android.usecase.SimpleTask
import com.calvinor.android.usecase.TaskHandler

class FetchCookieUseCase(
    private val cookieRemoteDataSource: SocialNetworkFactory,
    private val tokenLocalDataSource: OrganizationTokenRepository,
    private val remoteTaskHandler: TaskHandler
) : com.calvinor.android.auth.workflow.CookieFetcher {

    override fun fetchCookie(callback: SimpleTask.SimpleCallback<CookieFetchUseCase.CookieResponse>) {
        val tokenRefresh = CookieFetchUseCase(cookieRemoteDataSource, tokenLocalDataSource)
        remoteTaskHandler.execute(tokenRefresh, callback)
    }
}
