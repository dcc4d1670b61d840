package com.calvinor.android.sync.loaders

import android.content.Context
import com.calvinor.android.api.RestApiService
import com.calvinor.android.repository.RequestEventListener
import com.calvinor.android.usecase.LoadState

/**
 * Base for loaders that report their progress as load-state events keyed by content type and an
 * optional id.
 */
abstract class SyncTask<out Result>(
    val context: Context,
    val apiClient: RestApiService,
    private val requestEventRepository: RequestEventListener
) {

    /**
     * The overloads let Java callers omit the id; a null id reports an event not tied to one item.
     */
    @JvmOverloads
    protected fun postErrorEvent(type: LoadState.ContentType, errorMessage: String, id: String? = null) =
        publishEvent(LoadState.FACTORY.error(type, id, errorMessage))

    @JvmOverloads
    protected fun postInProgressEvent(type: LoadState.ContentType, id: String? = null) =
        publishEvent(LoadState.FACTORY.inProgress(type, id))

    @JvmOverloads
    protected fun postSuccessEvent(type: LoadState.ContentType, id: String? = null) =
        publishEvent(LoadState.FACTORY.success(type, id))

    private fun publishEvent(event: LoadState) = requestEventRepository.onRequestEvent(event)
}
