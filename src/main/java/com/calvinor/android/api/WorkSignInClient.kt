/*
 * Provides three blocking sign-in HTTP paths: a Retrofit sign-in API, a raw GET executor, and a
 * status-checking GET. The Retrofit API and the raw executor share a copy of the injected OkHttp
 * client with redirect following turned off. The status-checking GET uses the injected client
 * itself and turns the status, and any error body, into an AuthorizeSocialNetworkResponse. The
 * base URL is read once from the endpoint interceptor at construction, so later endpoint changes
 * do not reach this instance.
 */
package com.calvinor.android.api

import com.calvinor.android.http.model.request.GetSocialNetworkAuthorizeUrlRequest
import com.calvinor.android.http.model.response.ApiErrorResponse
import com.calvinor.android.http.model.response.AuthorizeSocialNetworkResponse
import com.calvinor.android.json.fromJson
import java.io.IOException
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * This client should be used for special sign in cases that requires Retrofit.
 * Its sign in API and [executeRequest] don't follow any redirections.
 *
 */
class WorkSignInClient(
    converterFactories: List<Converter.Factory>,
    callAdapterFactories: List<CallAdapter.Factory>,
    endpointInterceptor: EndpointInterceptor,
    private val client: OkHttpClient
) {

    /**
     * A copy of client with plain and HTTP/HTTPS-crossing redirects disabled, so a 3xx response
     * comes back to the caller instead of being followed; client keeps its own settings.
     */
    private val noRedirectClient: OkHttpClient
    private val signInApi: SocialAdvocacyApi

    init {
        val endPointUrl = endpointInterceptor.createClientConfig()
        noRedirectClient = client.newBuilder()
            .followRedirects(false)
            .followSslRedirects(false)
            .build()
        // Factories are registered in list order, and Retrofit consults converter and call adapter
        // factories in registration order, so the order of each list decides which factory wins.
        signInApi = Retrofit.Builder()
            .baseUrl(endPointUrl)
            .client(noRedirectClient)
            .also { builder ->
                converterFactories.forEach { factory -> builder.addConverterFactory(factory) }
                callAdapterFactories.forEach { factory -> builder.addCallAdapterFactory(factory) }
            }
            .build()
            .create(SocialAdvocacyApi::class.java)
    }

    fun fetchResponse(url: String): AuthorizeSocialNetworkResponse {

        val request = Request.Builder()
            .url(url)
            .get()
            .build()
        // This uses client, not noRedirectClient, so redirects follow that client's settings.
        // execute blocks the calling thread, and an IOException from it propagates.
        val response = client.newCall(request).execute()
        val status = response.code
        return if (HttpStatusChecks.isSuccess(status)) {
            // The body is never read on success, so the response is closed here; on failure,
            // string() consumes the body. For example, a 401 with a JSON body gives code 401 and
            // the parsed error, and a missing body gives a null error.
            response.close()
            AuthorizeSocialNetworkResponse(code = status)
        } else {
            AuthorizeSocialNetworkResponse(
                code = status,
                error = response.body?.string().parseBody(ApiErrorResponse::class.java))
        }
    }

    fun executeRequest(url: String): Response {
        val request = Request.Builder()
            .url(url)
            .get()
            .build()
        // The caller owns the returned Response and must close it.
        return noRedirectClient.newCall(request).execute()
    }

    /**
     * This goes through noRedirectClient, so a redirect comes back as the response itself.
     */
    fun signIn(request: GetSocialNetworkAuthorizeUrlRequest): ApiResponse<Unit> = signInApi
        .authorizeSocialNetwork(
            organizationId = request.organizationId,
            socialNetworkId = request.socialNetworkId,
            callId = request.callId
        )
        .execute()

    /**
     * A null receiver gives null, and only IOException from parsing is turned into null; other
     * exceptions propagate.
     */
    fun <T> String?.parseBody(classOfT: Class<T>) = try {
        this?.fromJson(classOfT)
    } catch (e: IOException) {
        null
    }
}
