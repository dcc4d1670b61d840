/*
 * Maps the login and token endpoints onto Retrofit annotations. Each method turns its arguments
 * into a path segment, a query parameter, a Cookie header or a JSON body, and LoginApiClient runs
 * every call synchronously. Wrapper converter factories build the two token response types from a
 * bare token object or a bare token array.
 */
package com.calvinor.android.api

import com.calvinor.android.http.model.AuthProvider
import com.calvinor.android.http.model.request.EmailLoginRequest
import com.calvinor.android.http.model.request.TokenRefreshRequest
import com.calvinor.android.http.model.response.ApiIdentityProviderListResponse
import com.calvinor.android.http.model.response.ApiOrganizationResponse
import com.calvinor.android.http.model.response.ApiOrganizationTokenListResponse
import com.calvinor.android.http.model.response.ApiOrganizationTokenResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit service for login and token endpoints; every call returns a CalviNorCall, so a call
 * adapter for that type must be registered.
 */
interface AuthApi {

    @GET("v2/organizations/{organizationIdOrSlug}/login-guidelines")
    fun getLoginGuidelines(
        @Path("organizationIdOrSlug") organizationIdOrSlug: String
    ): CalviNorCall<ApiOrganizationResponse>

    /**
     * The caller passes the whole Cookie header value. LoginApiClient sends it as session=<token>.
     */
    @GET("v1/get-token")
    fun getSessionToken(
        @Header("Cookie") sessionToken: String
    ): CalviNorCall<ApiOrganizationTokenResponse>

    @GET("v1/providers")
    fun getProvidersByOrganization(
        @Query("organizationId") organizationId: String
    ): CalviNorCall<ApiIdentityProviderListResponse>

    @GET("v1/urls")
    fun getUrlsBySlug(
        @Query("slug") slug: String
    ): CalviNorCall<ApiIdentityProviderListResponse>

    @POST("v1/login/email")
    fun loginWithEmail(@Body emailLoginRequest: EmailLoginRequest): CalviNorCall<ApiOrganizationTokenListResponse>

    /**
     * Retrofit omits the state parameter when it is null. It turns providerType into text with
     * toString unless a converter factory supplies a string converter.
     */
    @GET("v1/login")
    fun loginWithProvider(
        @Query("code") code: String,
        @Query("providerType") providerType: AuthProvider,
        @Query("state") state: String?
    ): CalviNorCall<ApiOrganizationTokenListResponse>

    /**
     * AuthInterceptor calls this through LoginApiClient when a request gets a 401.
     */
    @POST("v1/refresh-token")
    fun refreshToken(@Body tokenRefreshRequest: TokenRefreshRequest): CalviNorCall<ApiOrganizationTokenResponse>

    @GET("v1/organizations")
    fun findOrganizationsByEmail(@Query("email") email: String): CalviNorCall<ApiIdentityProviderListResponse>
}
