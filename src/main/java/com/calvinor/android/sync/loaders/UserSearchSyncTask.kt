/*
 * Runs a simple user search within an organization and reports it through request events keyed by
 * a hash of organization, keywords and cursor. The required values are read before the in-progress
 * event is posted. The response body becomes a success result, while a failed response or an
 * IOException becomes an error result with a non-blank message.
 */
package com.calvinor.android.sync.loaders

import android.content.Context
import android.content.SyncResult
import com.clarins.inside.android.R
import com.calvinor.android.api.RestApiService
import com.calvinor.android.cache.SyncSpec
import com.calvinor.android.common2.UserSimpleListResult
import com.calvinor.android.http.model.request.UserSimpleSearchRequest
import com.calvinor.android.repository.RequestEventListener
import com.calvinor.android.usecase.LoadState
import timber.log.Timber
import java.io.IOException
import java.util.Objects

class UserSearchSyncTask(context: Context, apiClient: RestApiService, requestEventRepository: RequestEventListener) :
    SyncTask<UserSimpleListResult>(context, apiClient, requestEventRepository) {
    override fun sync(syncSpec: SyncSpec, syncResult: SyncResult): UserSimpleListResult {
        val organizationId = requireNotNull(syncSpec.getString("key:organizationId"))
        val keywords = requireNotNull(syncSpec.getString("key:keywords"))
        // If any of these three is missing, IllegalArgumentException is thrown before any event is
        // posted. Only the cursor may be absent.
        val maxResults = requireNotNull(syncSpec.getInteger("key:maxResults"))
        val cursor = syncSpec.getString("key:cursor")

        // Event id derived from the query parameters
        val requestEventId = Objects.hash(organizationId, keywords, cursor).toString()

        val type = LoadState.ContentType.SEARCH_USER
        postInProgressEvent(type, requestEventId)

        var errorMessage: String? = null
        try {
            val response = apiClient.searchUsersSimple(
                organizationId,
                UserSimpleSearchRequest(keywords = keywords, cursor = cursor, maxResults = maxResults)
            )

            if (response.isSuccessful) {
                postSuccessEvent(type, requestEventId)
                return UserSimpleListResult.Success(response.body())
            }
            errorMessage = response.getErrorMessage(context)
        } catch (e: IOException) {
            syncResult.stats.numIoExceptions++
            errorMessage = context.getString(R.string.ui_error_network)
            Timber.d(e, "Error while searching users")
        }

        // A null or blank server message falls back to the generic client message, so the error
        // event always carries text.
        val message = if (errorMessage.isNullOrBlank()) {
            context.getString(R.string.ui_error_genericClient)
        } else {
            errorMessage
        }
        postErrorEvent(LoadState.ContentType.SEARCH_USER, message, requestEventId)
        return UserSimpleListResult.Error(message)
    }
}
