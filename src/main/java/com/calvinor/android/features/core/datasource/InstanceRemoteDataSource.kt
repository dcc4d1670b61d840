/*
 * Fetches instances from the backend. Each call builds a fresh InstanceListSync from the held
 * services and runs a sync of the instances type. Its Success or Error result then becomes an
 * InstanceFetchResult that carries domain Instance objects.
 */
package com.calvinor.android.features.core.datasource

import android.content.ContentResolver
import android.content.Context
import android.content.SyncResult
import com.calvinor.android.api.RestApiService
import com.calvinor.android.common2.InstancesResult
import com.calvinor.android.content.Clock
import com.calvinor.android.features.core.repository.InstanceFetchResult
import com.calvinor.android.features.core.repository.StoreHolder
import com.calvinor.android.repository.RequestEventListener
import com.calvinor.android.cache.ResponseCache
import com.calvinor.android.sync.loaders.InstanceListSync
import com.calvinor.android.cache.SyncSpec
import com.calvinor.android.cache.SyncSpec.SyncType

/**
 * Source of instances from the backend.
 */
class InstanceRemoteDataSource(
    private val context: Context,
    private val calviNorClient: RestApiService,
    private val resolver: ContentResolver,
    private val refreshResolver: ResponseCache,
    private val requestEventRepository: RequestEventListener,
    private val timeProvider: Clock)
    : StoreHolder {

    override fun getRepository(): InstanceFetchResult {
        // A new loader is built on every call, so no loader object is shared between calls.
        val download: InstanceListSync = InstanceListSync.create(
            context,
            calviNorClient,
            resolver,
            refreshResolver,
            requestEventRepository,
            timeProvider
        )
        // The SyncResult is created only for this call and never read afterwards.
        val instancesResult = download.sync(SyncSpec.create(SyncType.INSTANCES), SyncResult())

        // The when covers both InstancesResult cases. Success maps each instance with toModel.
        // Error keeps only its message, and RefreshInstanceWorker answers it with a retry.
        return when (instancesResult) {
            is InstancesResult.Success -> InstanceFetchResult.Success(instancesResult.instances.map { it.toModel() })
            is InstancesResult.Error -> InstanceFetchResult.Error(instancesResult.errorMsg)
        }
    }
}
