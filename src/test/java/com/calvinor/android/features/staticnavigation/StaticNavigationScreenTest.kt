package com.calvinor.android.features.staticnavigation

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.calvinor.android.api.ApiModule
import com.calvinor.android.api.LoginApiClient
import com.calvinor.android.api.RestApiService
import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.features.authentication.login.SocialNetworkViewModel
import com.calvinor.android.features.authentication.model.Owner
import com.calvinor.android.features.authentication.model.OwnerAccount
import com.calvinor.android.features.authentication.model.OwnerOrganization
import com.calvinor.android.features.base.model.FeatureFlag
import com.calvinor.android.features.staticnavigation.di.StaticNavigationModule
import com.calvinor.android.features.staticnavigation.domain.FetchStaticNavigationUseCase
import com.calvinor.android.features.staticnavigation.domain.StaticNavigationRepository
import com.calvinor.android.hilt.HiltTestApp
import com.calvinor.android.hilt.SignedInScreens
import com.calvinor.android.hilt.SignedInScreens.unused
import com.calvinor.android.http.model.request.EmailLoginRequest
import com.calvinor.android.usecase.BaseTask
import com.calvinor.android.usecase.TaskHandler
import com.calvinor.android.usecase.TaskScheduler
import com.calvinor.android.api.StandInApi.english
import com.clarins.inside.android.R
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Job 13, static navigation: a section of the fetched site navigation opens in StaticNavigationDocumentListActivity, listing its pages only. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = HiltTestApp::class)
class StaticNavigationScreenTest {

    private val server = BackendServer.start(0)

    @After
    fun tearDown() = server.stop()

    @Test
    fun aSectionListsItsPages() {
        val context = RuntimeEnvironment.getApplication()
        val module = ApiModule()
        val converters = module.provideConverterFactories(module.provideMoshi())
        val callAdapters = module.provideCallAdapterFactories()
        val baseUrl = (server.baseUrl() + "/").toHttpUrl()
        val token = LoginApiClient(baseUrl, converters, callAdapters, OkHttpClient())
            .loginWithEmail(EmailLoginRequest("alice@example.com", "alice-pass")).body.organizationTokens.single().token
        val http = OkHttpClient.Builder().addInterceptor { it.proceed(it.request().newBuilder().header("Authorization", "Bearer $token").build()) }.build()
        val owner = Owner(
            OwnerAccount("u-alice", null, false, null, true, false, null, "Alice Martin", null, "en", true, null, emptyList()),
            OwnerOrganization("org-1", null, null, null, listOf(FeatureFlag.NAVIGATION), false, null, null, "Org", null, emptyList(), emptyList(), null),
        )
        val owners = object : SocialNetworkViewModel {
            override fun getStateLiveData() = MutableLiveData(owner)
            override fun setState(socialNetwork: Owner?) = Unit
            override fun getState() = owner
            override fun reset() = Unit
        }
        val inline = object : TaskScheduler {
            override fun execute(command: Runnable) = command.run()
            override fun post(action: Runnable) = action.run()
        }
        val navigation = StaticNavigationModule()
        val repository = StaticNavigationRepository(navigation.provideLocalDataSource(navigation.providePreferences(context)),
            navigation.provideRemoteDataSource(RestApiService(baseUrl, converters, callAdapters, http), context), owners, TaskHandler(inline))
        repository.fetchStaticNavigation(object : BaseTask.Callback<FetchStaticNavigationUseCase.ResponseValue, ErrorMessage> {
            override fun onSuccess(response: FetchStaticNavigationUseCase.ResponseValue) = Unit
            override fun onError(error: ErrorMessage) = throw AssertionError(error.toString())
        })
        HiltTestApp.injectors = listOf(ActivityInjector::class.java, FragmentInjector::class.java)
        HiltTestApp.inject = { target ->
            when (target) {
                is StaticNavigationDocumentListActivity -> {
                    target.authStateMachine = SignedInScreens.signedIn(owners)
                    target.preferenceStore = unused()
                }
                is StaticNavigationDocumentListFragment -> {
                    target.trackingManager = unused()
                    target.languageProvider = english
                    target.useCase = repository
                }
            }
        }
        val intent = StaticNavigationDocumentListActivity.createIntent(context, "Company", "nav-1")
        val activity = Robolectric.buildActivity(StaticNavigationDocumentListActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val texts = SignedInScreens.texts(activity.findViewById<RecyclerView>(R.id.static_navigation_document_list))
        assertTrue(texts.toString(), "Holiday policy" in texts && "Product news" in texts)
        assertTrue(texts.toString(), "Help desk" !in texts)
    }
}
