package com.calvinor.android.features.notification.device

import backend.BackendServer
import com.calvinor.android.api.ApiModule
import com.calvinor.android.api.LoginApiClient
import com.calvinor.android.api.RestApiService
import com.calvinor.android.features.notification.data.NotificationQueries
import com.calvinor.android.http.model.request.EmailLoginRequest
import com.calvinor.android.provider.CalviNorProvider
import com.calvinor.android.provider.ProviderContract
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Job 15 (push notifications), a notification marked read: the store asks the backend stand-in to
 * mark it, then writes the returned group into CalviNorProvider, where the notification reads back
 * as read with its action.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationMarkReadTest {

    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start(0)
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun markedNotificationIsStoredAsRead() {
        val context = RuntimeEnvironment.getApplication()
        Robolectric.setupContentProvider(CalviNorProvider::class.java, ProviderContract.authority)
        val module = ApiModule()
        val converters = module.provideConverterFactories(module.provideMoshi())
        val callAdapters = module.provideCallAdapterFactories()
        val baseUrl = (server.baseUrl() + "/").toHttpUrl()
        val token = LoginApiClient(baseUrl, converters, callAdapters, OkHttpClient())
            .loginWithEmail(EmailLoginRequest("carol@example.com", "carol-pass"))
            .body.organizationTokens.single().token
        val http = OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer $token").build())
        }.build()
        val store = NotificationStoreImpl(null, RestApiService(baseUrl, converters, callAdapters, http),
            context.contentResolver, null)

        assertTrue(store.markAsRead("n-1"))

        store.queryById(NotificationQueries.PROJECTION, "n-1")!!.use { c ->
            assertEquals(1, c.count)
            c.moveToFirst()
            assertEquals(1, c.getInt(c.getColumnIndexOrThrow("notification_is_read")))
            assertEquals("na-1", c.getString(c.getColumnIndexOrThrow("notification_action_id")))
        }
    }
}
