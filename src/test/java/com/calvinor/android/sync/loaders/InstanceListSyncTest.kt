package com.calvinor.android.sync.loaders

import android.content.SyncResult
import backend.BackendServer
import com.calvinor.android.api.ApiModule
import com.calvinor.android.api.LoginApiClient
import com.calvinor.android.api.RestApiService
import com.calvinor.android.cache.InMemoryResponseCache
import com.calvinor.android.cache.SyncSpec
import com.calvinor.android.common2.InstancesResult
import com.calvinor.android.content.Clock
import com.calvinor.android.http.model.request.EmailLoginRequest
import com.calvinor.android.provider.CalviNorProvider
import com.calvinor.android.provider.ProviderContract
import com.calvinor.android.provider.tables.InstancesTable
import com.calvinor.android.repository.RequestEventListener
import com.calvinor.android.usecase.LoadState
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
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

    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start(0)
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun instanceListIsStoredInTheProvider() {
        val context = RuntimeEnvironment.getApplication()
        Robolectric.setupContentProvider(CalviNorProvider::class.java, ProviderContract.authority)
        val module = ApiModule()
        val converters = module.provideConverterFactories(module.provideMoshi())
        val callAdapters = module.provideCallAdapterFactories()
        val baseUrl = (server.baseUrl() + "/").toHttpUrl()
        val token = LoginApiClient(baseUrl, converters, callAdapters, OkHttpClient())
            .loginWithEmail(EmailLoginRequest("alice@example.com", "alice-pass"))
            .body.organizationTokens.single().token
        val http = OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer $token").build())
        }.build()
        val api = RestApiService(baseUrl, converters, callAdapters, http)
        val events = mutableListOf<LoadState>()
        val clock = Clock { 1_000L }

        val result = InstanceListSync.create(
            context, api, context.contentResolver, InMemoryResponseCache(clock),
            RequestEventListener { events.add(it) }, clock
        ).sync(SyncSpec.create(SyncSpec.SyncType.INSTANCES), SyncResult())

        assertEquals(listOf("inst-1", "inst-2"), (result as InstancesResult.Success).instances.map { it.resolvedId })
        assertEquals(listOf(true, false), events.map { it.isInProgress() })
        assertEquals(true, events.last().isSuccess())
        context.contentResolver.query(
            InstancesTable.instancesUri, arrayOf("instance_id", "instance_customer_id", "instance_title"), null, null, null
        )!!.use { c ->
            assertEquals(2, c.count)
            c.moveToFirst()
            assertEquals("inst-1", c.getString(0))
            assertEquals("org-1", c.getString(1))
            assertEquals(true, c.getString(2).contains("Intranet"))
        }
    }
}
