/*
 * Wraps AuthApi in a blocking client. The constructor builds a dedicated Retrofit instance from
 * the supplied base URL, OkHttp client and factories. Each method unpacks a request object into
 * the service arguments and runs the call with execute() on the calling thread. Results come back
 * as ApiResponse values that callers inspect, as AuthInterceptor does with isSuccessful and
 * isUnauthorized after refreshToken.
 */
package com.calvinor.android.api

import com.calvinor.android.http.model.request.EmailLoginRequest
import com.calvinor.android.http.model.request.IdentityProviderListFromOrganizationRequest
import com.calvinor.android.http.model.request.IdentityProviderListFromSlugRequest
import com.calvinor.android.http.model.request.LoginRequest
import com.calvinor.android.http.model.request.OrganizationRequest
import com.calvinor.android.http.model.request.OrganizationSendRequest
import com.calvinor.android.http.model.request.TokenGetRequest
import com.calvinor.android.http.model.request.TokenRefreshRequest
import com.calvinor.android.http.model.response.ApiIdentityProviderListResponse
import com.calvinor.android.http.model.response.ApiOrganizationResponse
import com.calvinor.android.http.model.response.ApiOrganizationTokenListResponse
import com.calvinor.android.http.model.response.ApiOrganizationTokenResponse
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit

class LoginApiClient(
    baseUrl: HttpUrl,
    converters: List<Converter.Factory>,
    callAdapters: List<CallAdapter.Factory>,
    okHttpClient: OkHttpClient
) {

    private var api: AuthApi

    init {
        val builder = Retrofit.Builder()
        builder.baseUrl(baseUrl)
        builder.client(okHttpClient)
        // Factories are registered in list order, which is the order Retrofit tries them in, so
        // the caller's ordering is kept.
        converters.forEach { builder.addConverterFactory(it) }
        callAdapters.forEach { builder.addCallAdapterFactory(it) }
        // api is assigned only here, so every method uses this one Retrofit instance.
        api = CalviNorApiFactory.createCalviNorLoginApi(builder.build())
    }

    fun getOrganization(request: OrganizationRequest): ApiResponse<ApiOrganizationResponse> {
        return api
            .getLoginGuidelines(
                organizationIdOrSlug = request.organizationIdOrSlug
            )
            .execute()
    }

    /**
     * The token becomes a cookie pair, so a token abc is sent as Cookie: session=abc.
     */
    fun getSessionToken(request: TokenGetRequest): ApiResponse<ApiOrganizationTokenResponse> {
        return api
            .getSessionToken(
                sessionToken = "session=${request.token}"
            )
            .execute()
    }

    fun getIdentityProvidersByOrganization(request: IdentityProviderListFromOrganizationRequest): ApiResponse<ApiIdentityProviderListResponse> {
        return api
            .getProvidersByOrganization(
                organizationId = request.organizationId
            )
            .execute()
    }

    fun getIdentityProvidersBySlug(request: IdentityProviderListFromSlugRequest): ApiResponse<ApiIdentityProviderListResponse> {
        return api
            .getUrlsBySlug(
                slug = request.slug
            )
            .execute()
    }

    fun loginWithEmail(request: EmailLoginRequest): ApiResponse<ApiOrganizationTokenListResponse> {
        return api.loginWithEmail(
            request
        ).execute()
    }

    fun loginWithProvider(request: LoginRequest): ApiResponse<ApiOrganizationTokenListResponse> {
        // Arguments are passed by position, so this order must match AuthApi's code, providerType,
        // state parameters.
        return api.loginWithProvider(
            request.code,
            request.providerType,
            request.state
        ).execute()
    }

    /**
     * AuthInterceptor calls this while holding its lock. Other calls waiting after a 401 stay
     * blocked until this network call returns.
     */
    fun refreshToken(request: TokenRefreshRequest): ApiResponse<ApiOrganizationTokenResponse> {
        return api.refreshToken(
            request
        ).execute()
    }

    fun getOrganizationsByEmail(request: OrganizationSendRequest): ApiResponse<ApiIdentityProviderListResponse> {
        return api.findOrganizationsByEmail(request.email).execute()
    }
}
