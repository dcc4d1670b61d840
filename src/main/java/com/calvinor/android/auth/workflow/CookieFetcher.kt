package com.calvinor.android.auth.workflow

import com.calvinor.android.features.authentication.login.CookieFetchUseCase
import com.calvinor.android.usecase.SimpleTask

/**
 * Fetches the web session cookie of the signed-in organization.
 */
interface CookieFetcher {
    fun fetchCookie(callback: SimpleTask.SimpleCallback<CookieFetchUseCase.CookieResponse>)
}
