/*
 * Base for one-shot loads. Subclasses implement sync and report progress through the three post
 * methods, each of which wraps a LoadState and hands it to the request event listener.
 */
package com.calvinor.android.sync.loaders

import android.content.Context
import android.content.SyncResult
import com.calvinor.android.api.RestApiService
import com.calvinor.android.cache.SyncSpec
import com.calvinor.android.repository.RequestEventListener
import com.calvinor.android.usecase.LoadState

abstract class SyncTask<out Result>(
    val context: Context,
    val apiClient: RestApiService,
    private val requestEventRepository: RequestEventListener
) {

    /**
     * Runs the load described by the spec; I/O failures are counted in the sync result.
     */
    abstract fun sync(spec: SyncSpec, syncResult: SyncResult): Result

    /**
     * JvmOverloads gives Java callers a variant without the id, which then defaults to null.
     */
    @JvmOverloads
    protected fun postErrorEvent(contentType: LoadState.ContentType, error: String, id: String? = null) =
        publishEvent(LoadState.error(contentType, id, error))

    @JvmOverloads
    protected fun postInProgressEvent(contentType: LoadState.ContentType, id: String? = null) =
        publishEvent(LoadState.inProgress(contentType, id))

    @JvmOverloads
    protected fun postSuccessEvent(contentType: LoadState.ContentType, id: String? = null) =
        publishEvent(LoadState.success(contentType, id))

    /**
     * Every post method goes through here, so the listener receives events in the order subclasses
     * post them.
     */
    private fun publishEvent(event: LoadState) = requestEventRepository.onRequestEvent(event)
}
