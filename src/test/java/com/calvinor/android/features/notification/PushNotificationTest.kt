package com.calvinor.android.features.notification

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import backend.BackendServer
import com.calvinor.android.api.ApiModule
import com.calvinor.android.api.LoginApiClient
import com.calvinor.android.api.RestApiService
import com.calvinor.android.base.NotificationChannelHelper
import com.calvinor.android.features.authentication.login.AuthViewModel
import com.calvinor.android.features.authentication.login.AuthenticationRepository
import com.calvinor.android.features.authentication.login.SocialNetworkViewModel
import com.calvinor.android.features.authentication.model.OrganizationToken
import com.calvinor.android.features.authentication.model.Owner
import com.calvinor.android.features.authentication.model.OwnerAccount
import com.calvinor.android.features.authentication.model.OwnerOrganization
import com.calvinor.android.features.notification.controller.NotificationController
import com.calvinor.android.features.notification.controller.RetrieveNotificationUseCase
import com.calvinor.android.features.notification.data.NotificationRepositoryImpl
import com.calvinor.android.features.notification.device.NotificationStoreFactory
import com.calvinor.android.features.notification.device.NotificationStoreProvider
import com.calvinor.android.http.model.ApiPush
import com.calvinor.android.http.model.request.EmailLoginRequest
import com.calvinor.android.markdown.MarkdownRenderer
import com.calvinor.android.provider.CalviNorProvider
import com.calvinor.android.provider.ProviderContract
import com.calvinor.android.usecase.TaskHandler
import com.calvinor.android.usecase.TaskScheduler
import com.calvinor.android.util.LanguageProvider
import java.lang.reflect.Proxy
import java.util.Locale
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Job 15 (push notifications): a push for the signed-in user is stored by the push service, the
 * display service posts it as a system notification, and the request that its delete intent makes
 * marks it read on the backend stand-in and cancels the system notification.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class PushNotificationTest {

    private lateinit var server: BackendServer
    private val owner = MutableLiveData<Owner?>()
    private val token = MutableLiveData<OrganizationToken?>()
    private val queued = mutableListOf<Runnable>()

    private val owners = object : SocialNetworkViewModel {
        override fun getStateLiveData(): LiveData<Owner> = owner as LiveData<Owner>
        override fun setState(socialNetwork: Owner?) { owner.value = socialNetwork }
        override fun getState(): Owner? = owner.value
        override fun reset() { owner.value = null }
    }

    private val tokens = object : AuthViewModel {
        override fun reset() { token.value = null }
        override fun getSelectedProvider(): OrganizationToken? = token.value
        override fun setSelectedProvider(provider: OrganizationToken?) { token.value = provider }
        override fun getProviderLiveData(): LiveData<OrganizationToken> = token as LiveData<OrganizationToken>
    }

    private val languages = object : LanguageProvider {
        override fun getCurrentLanguage() = "en"
        override fun getLanguages() = listOf("en")
        override fun getLocales() = listOf(Locale.ENGLISH)
        override fun reset() {}
    }

    /** Tasks wait here until the test runs them. */
    private val later = object : TaskScheduler {
        override fun execute(command: Runnable) { queued += command }
        override fun post(action: Runnable) = action.run()
    }

    /** The sources that this job never reaches: every call answers null or false. */
    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            if (method.returnType == java.lang.Boolean.TYPE) false else null
        } as T

    @Before
    fun setUp() {
        server = BackendServer.start(0)
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun pushIsShownThenDismissed() {
        val context = RuntimeEnvironment.getApplication()
        Robolectric.setupContentProvider(CalviNorProvider::class.java, ProviderContract.authority)
        val module = ApiModule()
        val converters = module.provideConverterFactories(module.provideMoshi())
        val callAdapters = module.provideCallAdapterFactories()
        val baseUrl = (server.baseUrl() + "/").toHttpUrl()
        val carol = LoginApiClient(baseUrl, converters, callAdapters, OkHttpClient())
            .loginWithEmail(EmailLoginRequest("carol@example.com", "carol-pass"))
            .body.organizationTokens.single()
        val http = OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer ${carol.token}").build())
        }.build()
        owner.value = Owner(
            OwnerAccount("u-carol", null, false, "carol@example.com", true, false, "Carol", "Carol C", "C", "en", true, null, emptyList()),
            OwnerOrganization("org-1", null, null, null, emptyList(), false, null, null, "Calvinor Demo", null, emptyList(), emptyList(), null)
        )
        token.value = OrganizationToken(server.baseUrl(), "org-1", "Calvinor Demo", null, "refresh", carol.token)
        val session = AuthenticationRepository(
            owners, unused(), tokens, unused(), unused(), unused(), unused(), unused(), unused(), unused(),
            unused(), unused(), TaskHandler(later), TaskHandler(later), unused()
        )
        val channels = NotificationChannelHelper(context)
        val settings = NotificationRepositoryImpl(context, owners, context.contentResolver, channels)
        settings.setEnabled(true)
        val store = NotificationStoreProvider.provideStore(
            NotificationStoreFactory(), session, RestApiService(baseUrl, converters, callAdapters, http),
            context.contentResolver, NotificationChannelManager(context)
        )
        val controller = NotificationController(
            session, unused(), unused(), unused(),
            NotificationListenerImpl(context, languages, MarkdownRenderer(context), channels), store, unused(),
            TaskHandler(later), NotificationScheduler(context), settings
        )

        PushReceptionService().apply {
            authManager = session
            notificationManager = controller
        }.onHandleWork(Intent().putExtra("com.example.app.android.extra.DATA", push()))
        // The post and community the push names are fetched by tasks that this job does not wait for.
        queued.clear()
        NotificationDisplayService().apply { notificationManager = controller }.onHandleWork(Intent())

        val system = shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        val shown = system.allNotifications.single()
        assertEquals("channel_id_interaction", shown.channelId)
        assertTrue(shown.extras.getCharSequence("android.title").toString().contains("Welcome to Product news"))

        controller.showNotificationWithCallback(RetrieveNotificationUseCase.Request("n-1"), null)
        queued.toList().forEach { it.run() }

        assertEquals(0, system.allNotifications.size)
    }

    private fun push() = ApiPush.from(
        mapOf(
            "recipientId" to "u-carol",
            "type" to "NOTIFICATION",
            "version" to "1",
            "notificationGroup" to """
                {"notification": {"id": "n-1", "isRead": false, "channel": "interaction", "priority": 1, "customerId": "org-1",
                  "type": "my_post_comment_new", "createdAt": "2024-05-03T09:00:00.000Z",
                  "updatedAt": "2024-05-03T09:00:00.000Z",
                  "contentDetails": {"id": "p-1", "type": "post", "title": {"en": "Welcome to Product news"}},
                  "parentContentDetails": {"id": "c-1", "type": "community", "title": {"en": "Product news"}}},
                 "actions": [{"id": "na-1", "createdAt": "2024-05-03T09:00:00.000Z", "status": "LIVE",
                   "senderDetails": {"id": "u-bob", "firstName": "Bob", "lastName": "B", "email": "bob@example.com"}}]}
            """.trimIndent()
        )
    )
}
