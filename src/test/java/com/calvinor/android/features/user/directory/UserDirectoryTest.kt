package com.calvinor.android.features.user.directory

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import backend.BackendServer
import com.calvinor.android.api.ApiModule
import com.calvinor.android.api.LoginApiClient
import com.calvinor.android.api.RestApiService
import com.calvinor.android.features.authentication.login.AuthViewModel
import com.calvinor.android.features.authentication.login.AuthenticationRepository
import com.calvinor.android.features.authentication.login.SocialNetworkViewModel
import com.calvinor.android.features.authentication.model.OrganizationToken
import com.calvinor.android.features.authentication.model.Owner
import com.calvinor.android.features.authentication.model.OwnerAccount
import com.calvinor.android.features.authentication.model.OwnerOrganization
import com.calvinor.android.features.user.directory.converters.UserDirectoryRemoteDataSource
import com.calvinor.android.features.user.directory.model.SearchUserQuery
import com.calvinor.android.features.user.directory.model.UserProfile
import com.calvinor.android.features.user.directory.model.UserProfileResult
import com.calvinor.android.features.user.directory.repository.SearchUsersUseCase
import com.calvinor.android.usecase.BaseTask
import com.calvinor.android.usecase.TaskScheduler
import com.calvinor.android.http.model.request.EmailLoginRequest
import com.calvinor.android.usecase.TaskHandler
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

/**
 * The user directory: a search lists the organization's users that the server finds for the
 * keywords; a user's profile comes from the server and the profile screen's state is built from it
 * (the organization chart with the user and the people reporting to them, one level down).
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class UserDirectoryTest {

    private lateinit var server: BackendServer

    private val owner = MutableLiveData<Owner?>()
    private val token = MutableLiveData<OrganizationToken?>()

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

    /** The sources that this path never reaches: every call answers null or false. */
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

    private fun remote(): UserDirectoryRemoteDataSource {
        val module = ApiModule()
        val login = LoginApiClient(
            (server.baseUrl() + "/").toHttpUrl(),
            module.provideConverterFactories(module.provideMoshi()),
            module.provideCallAdapterFactories(),
            OkHttpClient()
        )
        val accessToken = login.loginWithEmail(EmailLoginRequest("alice@example.com", "alice-pass"))
            .body.organizationTokens.single().token
        val http = OkHttpClient.Builder()
            .addInterceptor { it.proceed(it.request().newBuilder().header("Authorization", "Bearer $accessToken").build()) }
            .build()
        val api = RestApiService(
            (server.baseUrl() + "/").toHttpUrl(),
            module.provideConverterFactories(module.provideMoshi()),
            module.provideCallAdapterFactories(),
            http
        )
        val authentication = AuthenticationRepository(
            owners, unused(), tokens, unused(), unused(), unused(), unused(), unused(), unused(), unused(),
            unused(), unused(), TaskHandler(unused()), TaskHandler(unused()), unused()
        )
        return UserDirectoryRemoteDataSource(authentication, api, RuntimeEnvironment.getApplication(), unused())
    }

    private fun signIn() {
        val account = OwnerAccount("u-alice", null, false, "alice@example.com", true, false, "Alice", "Alice M", "M", "en", true, null, emptyList())
        val organization = OwnerOrganization("org-1", null, null, null, emptyList(), false, null, null, "Demo", null, emptyList(), emptyList(), null)
        owner.value = Owner(account, organization)
        token.value = OrganizationToken(server.baseUrl(), "org-1", "Demo", null, "refresh", "token")
    }

    @Test
    fun aSearchListsTheUsersThatMatchTheKeywords() {
        signIn()
        val inline = object : TaskScheduler {
            override fun execute(command: Runnable) = command.run()
            override fun post(action: Runnable) = action.run()
        }
        var found: List<String>? = null
        TaskHandler(inline).execute(
            SearchUsersUseCase(owners, remote(), SearchUsersUseCase.RequestValues(SearchUserQuery("engineer"), 10)),
            object : BaseTask.Callback<SearchUsersUseCase.ResponseValue, String> {
                override fun onSuccess(result: SearchUsersUseCase.ResponseValue) { found = result.userList.map { it.fullName } }
                override fun onError(error: String) = throw AssertionError(error)
            }
        )

        assertEquals(listOf("Bob Durand"), found)
    }

    @Test
    fun theProfileOfAManagerShowsThemAndTheirReportsInTheChart() {
        signIn()
        val profile = (remote().fetchUserDetail("u-carol", "org-1") as UserProfileResult.Success).userProfile

        val state = UserProfileStateReducerKt.applyDirectoryState(
            profile, null, RuntimeEnvironment.getApplication(), unused(), false
        )

        assertEquals("u-carol", state.userProfile!!.id)
        val chart = state.organizationChartItemList
        assertEquals(listOf("u-carol", "u-bob"), chart.map { it.userId })
        assertEquals(listOf(0, 1), chart.map { it.level })
        assertTrue(chart[0].isSelf)
        assertFalse(chart[1].isSelf)
        assertFalse(state.isLoadingState)
    }

    @Test
    fun aSignedOutUserGetsAnErrorAndTheScreenLoadsUntilAProfileArrives() {
        assertTrue(remote().fetchUserDetail("u-carol", "org-1") is UserProfileResult.Error)

        val loading = UserProfileStateReducerKt.applyDetailsState(
            UserProfileDetailsViewModel.InternalUserProfileDetailsState(null, true), null
        )
        assertTrue(loading.isLoadingState)
        assertTrue(loading.isLoadingGlobal)

        val shown = UserProfileStateReducerKt.applyDirectoryState(
            UserProfile("u-carol", "org-1", null), loading, RuntimeEnvironment.getApplication(), unused(), false
        )
        assertEquals("u-carol", shown.userProfile!!.id)
        assertFalse(shown.isLoadingState)
        assertTrue(shown.isLoadingGlobal)
    }
}
