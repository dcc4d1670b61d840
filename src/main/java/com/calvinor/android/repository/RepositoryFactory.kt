/*
 * Builds a SyncRequests by handing its six dependencies to UserListSyncRequests, so callers see
 * only the interface type.
 */
package com.calvinor.android.repository

import android.content.ContentResolver
import android.content.Context
import com.calvinor.android.api.RestApiService
import com.calvinor.android.cache.ResponseCache
import com.calvinor.android.content.Clock

/**
 * A factory which builds the SyncRequests instance with the given dependencies.
 */
class RepositoryFactory {

    /**
     * Arguments pass through in declaration order, and nothing is cached, so each call constructs
     * a new instance.
     */
    fun createRepository(
        apiClient: RestApiService,
        context: Context,
        refreshResolver: ResponseCache,
        requestEventRepository: RequestEventListener,
        contentResolver: ContentResolver,
        timeProvider: Clock
    ): SyncRequests = UserListSyncRequests(apiClient, context, refreshResolver, requestEventRepository, contentResolver, timeProvider)
}
