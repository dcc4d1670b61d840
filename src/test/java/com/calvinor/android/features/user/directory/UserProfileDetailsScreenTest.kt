package com.calvinor.android.features.user.directory

import android.widget.TextView
import backend.BackendServer
import com.calvinor.android.api.ApiModule
import com.calvinor.android.api.LoginApiClient
import com.calvinor.android.api.RestApiService
import com.calvinor.android.content.Clock
import com.calvinor.android.database.schema.DatabaseFactory
import com.calvinor.android.features.user.directory.converters.UserDirectoryRemoteDataSource
import com.calvinor.android.features.user.directory.converters.UserProfileRepositoryImpl
import com.calvinor.android.features.user.directory.repository.UserDirectoryRepository
import com.calvinor.android.hilt.HiltTestApp
import com.calvinor.android.hilt.SignedInScreens
import com.calvinor.android.hilt.SignedInScreens.unused
import com.calvinor.android.http.model.request.EmailLoginRequest
import com.calvinor.android.usecase.TaskHandler
import com.calvinor.android.usecase.TaskScheduler
import com.calvinor.android.api.StandInApi.english
import com.clarins.inside.android.R
import com.squareup.picasso.Picasso
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Job 13, user profile: UserProfileDetailsActivity shows the profile the server holds for the user opened. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = HiltTestApp::class)
class UserProfileDetailsScreenTest {

    private val server = BackendServer.start(0)

    @After
    fun tearDown() = server.stop()

    @Test
    fun theOpenedUsersProfileIsShown() {
        val context = RuntimeEnvironment.getApplication()
        val module = ApiModule()
        val converters = module.provideConverterFactories(module.provideMoshi())
        val callAdapters = module.provideCallAdapterFactories()
        val baseUrl = (server.baseUrl() + "/").toHttpUrl()
        val token = LoginApiClient(baseUrl, converters, callAdapters, OkHttpClient())
            .loginWithEmail(EmailLoginRequest("alice@example.com", "alice-pass")).body.organizationTokens.single().token
        val http = OkHttpClient.Builder().addInterceptor { it.proceed(it.request().newBuilder().header("Authorization", "Bearer $token").build()) }.build()
        val owners = SignedInScreens.owners("u-alice", "Alice Martin")
        val auth = SignedInScreens.signedIn(owners)
        val inline = object : TaskScheduler {
            override fun execute(command: Runnable) = command.run()
            override fun post(action: Runnable) = action.run()
        }
        val users = UserDirectoryRepository(auth, UserProfileRepositoryImpl(DatabaseFactory.createDatabase(DatabaseFactory.createDriver(context)), inline), UserDirectoryRemoteDataSource(auth, RestApiService(baseUrl, converters, callAdapters, http), context, unused()),
            owners, TaskHandler(inline), TaskHandler(inline))
        HiltTestApp.injectors = listOf(UserProfileDetailsInjector::class.java, UserItemInjector::class.java)
        HiltTestApp.viewModels = mapOf(UserProfileDetailsViewModel::class.java to {
            UserProfileDetailsViewModel(users, auth, Clock { System.currentTimeMillis() }, context, english)
        })
        HiltTestApp.inject = { target ->
            when (target) {
                is UserProfileDetailsActivity -> {
                    target.authStateMachine = auth
                    target.preferenceStore = unused()
                }
                is UserProfileDetailsFragment -> {
                    target.picasso = Picasso.Builder(context).build()
                    target.trackingManager = unused()
                }
            }
        }
        val intent = UserProfileDetailsActivity.createIntent(context, "u-bob", "org-1")
        val activity = Robolectric.buildActivity(UserProfileDetailsActivity::class.java, intent).setup().get()
        SignedInScreens.settle()

        assertEquals("Bob Durand", activity.findViewById<TextView>(R.id.toolbar_expanded_title).text.toString())
    }
}
