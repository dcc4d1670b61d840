/*
 * OkHttp interceptor that adds the stored organization bearer token to requests bound for the base
 * API host or the token's cell host. It also moves base-host requests onto the cell host. On a 401
 * it refreshes the token under a lock on this instance, stores the result and retries once.
 * Requests for other hosts pass through untouched, and a base-host request with no stored token is
 * answered locally with 499.
 */
package com.calvinor.android.api

import com.calvinor.android.features.authentication.account.toModel
import com.calvinor.android.features.authentication.login.OrganizationTokenRepository
import com.calvinor.android.features.authentication.model.OrganizationToken
import com.calvinor.android.http.model.request.TokenRefreshRequest
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

class AuthInterceptor(
    private val tokenLocalDataSource: OrganizationTokenRepository,
    private val endpointInterceptor: EndpointInterceptor,
    private val loginApiClient: LoginApiClient
) : Interceptor {

    private fun attachCredentials(request: Request, chatCellInfo: OrganizationToken): Request {
        val builder = request.newBuilder()

        // An unparsable cellUrl throws out of intercept, so the request is never sent.
        val baseCellUrl = chatCellInfo.cellUrl.toHttpUrlOrNull()
            ?: throw IllegalArgumentException(
                "Invalid cellUrl: ${chatCellInfo.cellUrl} for organizationId:${chatCellInfo.organizationId}, organizationName:${chatCellInfo.organizationName}"
            )

        // The URL is rebuilt only when the hosts differ. The cell URL supplies the scheme, host,
        // port and path prefix, and the request's path segments are appended. For example, a cell
        // path /api with a request path /v1/me?a=1 becomes /api/v1/me?a=1 on the cell host.
        if (baseCellUrl.host != request.url.host) {

            val urlBuilder = baseCellUrl.newBuilder()
            request.url.pathSegments.forEach {
                urlBuilder.addPathSegment(it)
            }
            // The query is copied already encoded, so it is not encoded a second time.
            request.url.encodedQuery?.let {
                urlBuilder.encodedQuery(it)
            }

            builder.url(urlBuilder.build())
        }

        // header() replaces any Authorization value that is already on the request.
        builder.header("Authorization", HeaderUtils.buildBearerHeader(chatCellInfo.token))
        return builder.build()
    }

    private fun buildMissingCredentialResponse(chain: Interceptor.Chain): Response {
        // This 499 is produced locally and never comes from the server. It carries the original
        // request and an empty JSON object as its body.
        return Response.Builder().code(499)
            .protocol(Protocol.HTTP_2)
            .message("Internal error, missing credential")
            .body("{}".toResponseBody("application/json".toMediaTypeOrNull()))
            .request(chain.request()).build()
    }

    private fun refreshCredential(tokenInfo: OrganizationToken): OrganizationToken? {
        val refreshRequest = TokenRefreshRequest(
            refreshToken = tokenInfo.refreshToken
        )
        val refreshResponse = loginApiClient.refreshToken(refreshRequest)
        return if (refreshResponse.isSuccessful) {
            refreshResponse.data.organizationToken.toModel().also(
                tokenLocalDataSource::setOrganizationToken
            )
        } else {
            // Only a 401 on refresh clears the stored token; other failures keep it. A null result
            // leaves the caller with the first 401.
            if (refreshResponse.isUnauthorized) {
                // clear data if refresh failed
                tokenLocalDataSource.reset()
            }

            return null
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val hostName = request.url.host
        val isRequestBoundForBaseUrl = hostName == endpointInterceptor.createClientConfig().host
        val chatCellInfo = tokenLocalDataSource.organizationToken
        val isRequestBoundForApi = isRequestBoundForBaseUrl ||
            (hostName == chatCellInfo?.cellUrl?.toHttpUrlOrNull()?.host)
        if (!isRequestBoundForApi) {
            return chain.proceed(request)
        }

        if (chatCellInfo == null) {
            return if (isRequestBoundForBaseUrl) {
                buildMissingCredentialResponse(chain)
            } else {
                chain.proceed(request)
            }
        }
        var apiResponse = chain.proceed(attachCredentials(request, chatCellInfo))
        if (apiResponse.code == 401) {
            // The lock lets only one refresh run at a time. After waiting, a call compares the
            // token it sent with the stored one. If they are equal, nobody has refreshed yet, so
            // this call refreshes. If they differ, another call already stored a newer token, and
            // that token is reused. If no token is stored, a refresh was rejected and reset, so
            // the 401 is closed and 499 is returned.
            val updatedTokenInfo = synchronized(this) {
                val currentTokenInfo = tokenLocalDataSource.organizationToken
                if (currentTokenInfo == null) {
                    apiResponse.close()
                    return buildMissingCredentialResponse(chain)
                } else if (chatCellInfo == currentTokenInfo) {
                    refreshCredential(chatCellInfo)
                } else {
                    currentTokenInfo
                }
            }
            // The retry happens only once, and its response is returned as is, even if it is
            // another 401. If the refresh failed, the first 401 is returned unclosed.
            if (updatedTokenInfo != null) {
                apiResponse.close()
                apiResponse =
                    chain.proceed(attachCredentials(request, updatedTokenInfo))
            }
        }
        return apiResponse
    }
}
