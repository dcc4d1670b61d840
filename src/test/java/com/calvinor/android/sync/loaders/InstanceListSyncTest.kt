/*
 * Runs an instance-list sync against the test backend, and checks three things: the returned
 * result, the events sent to the request listener, and the rows written to the provider's
 * Instances table. The provider must be registered and a session signed in before the sync is
 * created.
 */
package com.calvinor.android.sync.loaders

import android.content.SyncResult
import com.calvinor.android.api.StandInApi
import com.calvinor.android.api.StandInBackend
import com.calvinor.android.cache.InMemoryResponseCache
import com.calvinor.android.cache.SyncSpec
import com.calvinor.android.common2.InstancesResult
import com.calvinor.android.content.Clock
import com.calvinor.android.provider.CalviNorProvider
import com.calvinor.android.provider.ProviderContract
import com.calvinor.android.provider.tables.InstancesTable
import com.calvinor.android.repository.RequestEventListener
import com.calvinor.android.usecase.LoadState
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Job 25 (background sync), the sites of job 12's filter: the instance list is fetched from the
 * backend stand-in and written into CalviNorProvider's Instances table, with progress then success
 * reported to the request listener.
 */
@RunWith(RobolectricTestRunner::class)
class InstanceListSyncTest {

    /**
     * A JUnit rule, so each test gets its own backend, whose server is handed to signIn.
     */
    @get:Rule
    val backend = StandInBackend()

    @Test
    fun instanceListIsStoredInTheProvider() {
        val context = RuntimeEnvironment.getApplication()
        Robolectric.setupContentProvider(CalviNorProvider::class.java, ProviderContract.authority)
        // signIn returns a pair, and only its first part, the api client, is used here.
        val api = StandInApi.signIn(context, backend.server, "alice@example.com", "alice-pass").first
                val events = mutableListOf<LoadState>()
        // A fixed clock at 1,000 ms, shared by the response cache and the sync, keeps any
        // time-based cache decision the same on every run.
        val clock = Clock { 1_000L }

        // Wires the api, the resolver, an empty in-memory response cache, the recording listener
        // and the clock together. It then runs a single INSTANCES sync with a fresh SyncResult.
        val result = InstanceListSync.create(
            context, api, context.contentResolver, InMemoryResponseCache(clock),
            RequestEventListener { events.add(it) }, clock
        ).sync(SyncSpec.create(SyncSpec.SyncType.INSTANCES), SyncResult())

        // The cast throws if the sync returned anything but a Success. The ids must come back in
        // this order.
        assertEquals(listOf("inst-1", "inst-2"), (result as InstancesResult.Success).instances.map { it.resolvedId })
        // Exactly two events are expected: the first is in progress and the second is not.
        assertEquals(listOf(true, false), events.map { it.isInProgress() })
        assertEquals(true, events.last().isSuccess())
        context.contentResolver.query(
            InstancesTable.instancesUri, arrayOf("instance_id", "instance_customer_id", "instance_title"), null, null, null
        )!!.use { c ->
            assertEquals(2, c.count)
            c.moveToFirst()
            assertEquals("inst-1", c.getString(0))
            assertEquals("org-1", c.getString(1))
            // The title is only checked to contain Intranet, not to equal it, so the column may
            // hold more than the bare title text.
            assertEquals(true, c.getString(2).contains("Intranet"))
        }
    }
}
