/*
 * Uploads one file as a multipart form POST directly through OkHttp, without Retrofit, and turns
 * the reply into an ApiResponse. The file goes in a part named file with a URL-encoded filename
 * and the request's MIME type. A bearer header is added only when an access token is given. A
 * successful reply must contain at least one media item, and the first item is returned. 4xx and
 * 5xx replies become error responses, and anything else throws IOException.
 */
package com.calvinor.android.api

import com.calvinor.android.http.model.ApiMedia
import com.calvinor.android.http.model.request.MediaUploadRequest
import com.calvinor.android.http.model.response.ApiErrorResponse
import com.calvinor.android.http.model.response.ApiMediaListResponse
import com.calvinor.android.json.fromJson
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException
import java.net.URLEncoder
import java.nio.charset.Charset

class MediaUploadService(private val httpClient: CalviNorOkHttpClient) : UploadApiService {

    /**
     * Returns null for a null body or when parsing throws IOException. An unreadable error body
     * therefore still yields an error response, just with no details.
     */
    private fun <T : Any> parseBody(body: String?, clazz: Class<T>): T? {
        return if (body != null) {
            try {
                body.fromJson(clazz)
            } catch (e: IOException) {
                null
            }
        } else {
            null
        }
    }

    @Throws(IOException::class)
    override fun uploadMedia(request: MediaUploadRequest): ApiResponse<ApiMedia> {
        val multipartBuilder = MultipartBody.Builder()
        multipartBuilder.setType(MultipartBody.FORM)
        // A null or blank filename falls back to the literal text filename. The name is
        // form-encoded, so a space becomes +.
        multipartBuilder.addFormDataPart(
            "file",
            URLEncoder.encode(
                if (request.filename.isNullOrBlank()) "filename" else request.filename,
                Charset.forName("UTF-8").name()
            ),
            request.data.toRequestBody(request.mimeType.toMediaTypeOrNull())
        )
        val requestBody = multipartBuilder.build()

        val requestBuilder = Request.Builder()
        requestBuilder.url(request.url)
        requestBuilder.post(requestBody)

        val accessToken = request.accessToken
        if (accessToken != null) {
            requestBuilder.header(
                "Authorization",
                HeaderUtils.buildBearerHeader(accessToken)
            )
        }
        val httpRequest = requestBuilder.build()
        // The call runs synchronously on the calling thread.
        val httpResponse = httpClient.client().newCall(httpRequest).execute()
        val statusCode = httpResponse.code
        val responseBody = httpResponse.body

        // A response body can be read only once, and each branch reads it at most once.
        return if (responseBody != null && HttpStatusChecks.isSuccessful(statusCode)) {
            val body = parseBody(responseBody.string(), ApiMediaListResponse::class.java)
            // Only the first returned media item is used. firstOrNull() returns null on an empty
            // list.
            val item = body?.items?.firstOrNull()

            if (item != null) {
                ApiResponse.success(item, statusCode, httpResponse.headers)
            } else {
                throw IOException(
                    "Unexpected response $httpResponse"
                )
            }
        } else if (responseBody != null && (statusCode == 401 || HttpStatusChecks.isClientError(statusCode) || HttpStatusChecks.isServerError(statusCode))) {
            ApiResponse.error(
                parseBody(responseBody.string(), ApiErrorResponse::class.java), statusCode, httpResponse.headers
            )
        } else {
            throw IOException(
                "Unexpected response $httpResponse"
            )
        }
    }
}
