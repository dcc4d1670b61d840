/*
 * Base for sync tasks that also need the content resolver, the response cache and a clock. It
 * exposes these to subclasses alongside the shared API client and event reporting.
 */
package com.calvinor.android.sync.loaders

import android.content.ContentResolver
import android.content.Context
import com.calvinor.android.api.RestApiService
import com.calvinor.android.cache.ResponseCache
import com.calvinor.android.content.Clock
import com.calvinor.android.repository.RequestEventListener

abstract class ContentSyncTask<out Result>(
    context: Context,
    apiClient: RestApiService,
    val resolver: ContentResolver,
    val refreshResolver: ResponseCache,
    requestEventRepository: RequestEventListener,
    val timeProvider: Clock
) : SyncTask<Result>(context, apiClient, requestEventRepository)
