/*
 * Fetches the provider list for one instance and reports the load through request events keyed by
 * the instance id. An in-progress event goes out first, followed by a success or error event. A
 * successful response returns its body in a success result. A non-successful response or an
 * IOException becomes an error result whose message is never blank.
 */
package com.calvinor.android.sync.loaders

import android.content.Context
import android.content.SyncResult
import com.clarins.inside.android.R
import com.calvinor.android.api.RestApiService
import com.calvinor.android.cache.SyncSpec
import com.calvinor.android.common2.ProviderListResult
import com.calvinor.android.http.model.request.ProviderListRequest
import com.calvinor.android.http.model.response.ApiProviderListResponse
import com.calvinor.android.repository.RequestEventListener
import com.calvinor.android.usecase.LoadState
import timber.log.Timber
import java.io.IOException

/**
 * Loads list of categories for specific instance.
 */
class CategoryListSyncTask(context: Context, apiClient: RestApiService, requestEventRepository: RequestEventListener) :
    SyncTask<ProviderListResult>(context, apiClient, requestEventRepository) {

    override fun sync(syncSpec: SyncSpec, syncResult: SyncResult): ProviderListResult {
        // A missing instance id throws IllegalArgumentException before any event is posted.
        val instanceId = requireNotNull(syncSpec.getString("key:instanceId"))
        val type = LoadState.ContentType.CATEGORY_LIST
        postInProgressEvent(type, instanceId)
        var errorMessage: String? = null
        try {
            val response = apiClient.getProviderList(
                ProviderListRequest(instanceId = instanceId),
                ApiProviderListResponse.FIELDS
            )

            if (response.isSuccessful) {
                postSuccessEvent(type, instanceId)
                return ProviderListResult.SuccessResult(response.body())
            }
            errorMessage = response.getErrorMessage(context)
        } catch (e: IOException) {
            // The I/O failure is counted in the sync stats, and the user is shown the network
            // message instead of a server one.
            syncResult.stats.numIoExceptions++
            errorMessage = context.getString(R.string.ui_error_network)
            Timber.d(e, "Error while synchronizing category list")
        }

        val message = if (errorMessage.isNullOrBlank()) {
            context.getString(R.string.ui_error_genericClient)
        } else {
            errorMessage
        }
        postErrorEvent(type, message, instanceId)
        return ProviderListResult.ErrorResult(message)
    }
}
