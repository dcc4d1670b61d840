/*
 * Fetches one user's profile for an organization and turns the HTTP outcome into a
 * UserProfileResult. Along the way it posts in-progress, success or error events keyed by the
 * organization and user IDs. Unlike the widget loaders, it writes nothing to local storage and
 * only hands the response body back to the caller.
 */
package com.calvinor.android.sync.loaders

import android.content.Context
import android.content.SyncResult
import com.clarins.inside.android.R
import com.calvinor.android.usecase.LoadState.ContentType
import com.calvinor.android.api.RestApiService
import com.calvinor.android.common2.UserProfileResult
import com.calvinor.android.http.model.request.UserProfileGetRequest
import com.calvinor.android.repository.RequestEventListener
import com.calvinor.android.cache.SyncSpec
import timber.log.Timber
import java.io.IOException

/**
 * Loader to load the profile of a user in an organization.
 */
class UserProfileSync(
    context: Context,
    apiClient: RestApiService,
    requestEventRepository: RequestEventListener
) : SyncTask<UserProfileResult>(context, apiClient, requestEventRepository) {

    override fun sync(syncSpec: SyncSpec, syncResult: SyncResult): UserProfileResult {
        // requireNotNull throws IllegalArgumentException when the key is absent, so a missing ID
        // stops the call before any event is posted.
        val organizationId: String = requireNotNull(syncSpec.getString("key:organizationId"))

        val userId: String = requireNotNull(syncSpec.getString("key:userId"))

        // This is plain concatenation with no separator, so "org1" and "u2" give "org1u2". The
        // same key goes to every event so listeners can match them.
        val key = organizationId + userId
        val contentType: ContentType = ContentType.USER_PROFILE

        postInProgressEvent(
            contentType = contentType,
            id = key
        )

        val request = UserProfileGetRequest(
            organizationId = organizationId,
            id = userId
        )

        // This stays unassigned until one of the two failure branches sets it, because a
        // successful response returns early.
        var error: String?

        try {
            val response = apiClient.getUserProfile(request)

            if (response.isSuccessful) {
                postSuccessEvent(
                    contentType = contentType,
                    id = key
                )
                return UserProfileResult.Success(response.body())
            } else {
                error = response.getErrorMessage(context)
            }
        } catch (e: IOException) {
            // Only IOException is caught; any other exception from the call propagates without an
            // error event.
            syncResult.stats.numIoExceptions++
            error = context.getString(R.string.ui_error_network)
            Timber.d(e, "Error while loading user profile")
        }

        val errorMessage = when {
            error.isNullOrBlank() -> context.getString(R.string.ui_error_genericClient)
            else -> error
        }

        postErrorEvent(
            contentType = contentType,
            error = errorMessage,
            id = key
        )

        return UserProfileResult.Error(errorMessage)
    }
}
