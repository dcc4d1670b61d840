package com.calvinor.android.features.core.datasource

import backend.BackendServer
import com.calvinor.android.api.ApiModule
import com.calvinor.android.api.LoginApiClient
import com.calvinor.android.api.RestApiService
import com.calvinor.android.cache.InMemoryResponseCache
import com.calvinor.android.content.Clock
import com.calvinor.android.database.schema.DatabaseFactory
import com.calvinor.android.features.core.instance.Instance
import com.calvinor.android.features.core.repository.Result2
import com.calvinor.android.http.model.request.EmailLoginRequest
import com.calvinor.android.provider.CalviNorProvider
import com.calvinor.android.provider.ProviderContract
import com.calvinor.android.repository.RequestEventListener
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
 * Job 25 (background sync), what RefreshInstanceWorker runs after sign-in: the instances are
 * fetched from the backend stand-in, written to the app database, and handed to its observers.
 */
@RunWith(RobolectricTestRunner::class)
class InstanceDataSourcesTest {

    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start(0)
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun fetchedInstancesAreStoredAndObserved() {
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
        val clock = Clock { 1_000L }
        val remote = InstanceRemoteDataSource(
            context, RestApiService(baseUrl, converters, callAdapters, http), context.contentResolver,
            InMemoryResponseCache(clock), RequestEventListener { }, clock
        )
        val local = InstanceLocalDataSource(DatabaseFactory.createDatabase(DatabaseFactory.createDriver(context)))
        val observed = mutableListOf<List<Instance>>()
        local.observeItems().subscribe { observed += it }

        local.setItems((remote.getRepository() as Result2.Success).instances)

        assertEquals(listOf(emptyList<String>(), listOf("inst-1", "inst-2")), observed.map { list -> list.map { it.id } })
    }
}
