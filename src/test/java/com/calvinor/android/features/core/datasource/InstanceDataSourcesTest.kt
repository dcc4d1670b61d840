/*
 * Fetches instances through InstanceRemoteDataSource, stores them in InstanceLocalDataSource, and
 * checks what an observer of the local store receives. One Clock, whose every read returns 1000,
 * is shared by the in-memory response cache and the remote source. The observer subscribes before
 * setItems, so it records the store's contents both before and after the write.
 */
package com.calvinor.android.features.core.datasource

import com.calvinor.android.api.StandInApi
import com.calvinor.android.api.StandInBackend
import com.calvinor.android.cache.InMemoryResponseCache
import com.calvinor.android.content.Clock
import com.calvinor.android.database.schema.DatabaseFactory
import com.calvinor.android.features.core.instance.Instance
import com.calvinor.android.features.core.repository.InstanceFetchResult
import com.calvinor.android.provider.CalviNorProvider
import com.calvinor.android.provider.ProviderContract
import com.calvinor.android.repository.RequestEventListener
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Job 25 (background sync), what RefreshInstanceWorker runs after sign-in: the instances are
 * fetched from the backend stand-in, written to the app database, and handed to its observers.
 */
@RunWith(RobolectricTestRunner::class)
class InstanceDataSourcesTest {

    @get:Rule
    val backend = StandInBackend()

    @Test
    fun fetchedInstancesAreStoredAndObserved() {
        val context = RuntimeEnvironment.getApplication()
        Robolectric.setupContentProvider(CalviNorProvider::class.java, ProviderContract.authority)
        val api = StandInApi.signIn(context, backend.server, "alice@example.com", "alice-pass").first
        // Every time read returns 1000, so any cache timing is the same on each run.
        val clock = Clock { 1_000L }
        val remote = InstanceRemoteDataSource(
            context, api, context.contentResolver,
            InMemoryResponseCache(clock), RequestEventListener { }, clock
        )
        // The local source reads and writes a database built over a driver for this context.
        val local = InstanceLocalDataSource(DatabaseFactory.createDatabase(DatabaseFactory.createDriver(context)))
        val observed = mutableListOf<List<Instance>>()
        local.observeItems().subscribe { observed += it }

        // The cast assumes the fetch succeeded. Any other InstanceFetchResult fails the test with
        // a ClassCastException.
        local.setItems((remote.getRepository() as InstanceFetchResult.Success).instances)

        // Exactly two emissions are expected, compared by id only: the empty store, then inst-1
        // and inst-2 in that order.
        assertEquals(listOf(emptyList<String>(), listOf("inst-1", "inst-2")), observed.map { list -> list.map { it.id } })
    }
}
