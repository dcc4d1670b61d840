/*
 * Runs RefreshTokenWorker against a local BackendServer, using the real login and token-storage
 * classes. The test first signs in by e-mail to get an organization token and stores it, then runs
 * the worker twice. The first run must swap both the token and the refresh token. The second run
 * starts after the original token is put back and must fail because that refresh token was already
 * spent, leaving the repository signed out. parameters() gives each worker inline executors so its
 * work runs on the test thread.
 */
package com.calvinor.android.features.authentication

import android.preference.PreferenceManager
import androidx.work.Data
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import backend.BackendServer
import com.calvinor.android.api.ApiModule
import com.calvinor.android.api.LoginApiClient
import com.calvinor.android.features.authentication.account.LoginRemoteDataSource
import com.calvinor.android.features.authentication.account.OrganizationTokenRepositoryImpl
import com.calvinor.android.features.authentication.account.OrganizationTokenStore
import com.calvinor.android.features.authentication.account.toModel
import com.calvinor.android.features.authentication.model.AuthState
import com.calvinor.android.features.authentication.login.AuthenticationRepository
import com.calvinor.android.hilt.SignedInScreens
import com.calvinor.android.hilt.SignedInScreens.unused
import com.calvinor.android.usecase.TaskHandler
import com.calvinor.android.http.model.request.EmailLoginRequest
import java.util.UUID
import java.util.concurrent.Executor
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Job 25, the periodic token refresh: RefreshTokenWorker exchanges the stored refresh token for a new
 * organization token and keeps it; a refresh token the server no longer takes signs the user out.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class RefreshTokenWorkerTest {

    private val server = BackendServer.start(0)

    @After
    fun tearDown() = server.stop()

    @Test
    fun theRefreshTokenIsExchangedOnceAndASpentOneSignsOut() {
        val context = RuntimeEnvironment.getApplication()
        val module = ApiModule()
        // The trailing slash makes the server URL a base that relative API paths resolve under.
        val login = LoginApiClient((server.baseUrl() + "/").toHttpUrl(), module.provideConverterFactories(module.provideMoshi()),
            module.provideCallAdapterFactories(), OkHttpClient())
        val tokens = OrganizationTokenRepositoryImpl(OrganizationTokenStore(PreferenceManager.getDefaultSharedPreferences(context)))
        val first = login.loginWithEmail(EmailLoginRequest("alice@example.com", "alice-pass")).body.organizationTokens.single().toModel()
        tokens.setOrganizationToken(first)
        // Only the owners and the token repository are real here; every other dependency is filled
        // with unused().
        val auth = AuthenticationRepository(SignedInScreens.owners("u-alice", "Alice Martin"), unused(), tokens, unused(), unused(),
            unused(), unused(), unused(), unused(), unused(), unused(), unused(), TaskHandler(unused()), TaskHandler(unused()), unused())
        // A lambda, so each run gets a freshly built worker sharing the same auth repository and
        // login client.
        val worker = { RefreshTokenWorker(context, parameters(), auth, LoginRemoteDataSource(context, login)) }

        assertEquals(Result.success(), worker().doWork())
        val renewed = tokens.getOrganizationToken()!!
        assertNotEquals(first.token, renewed.token)
        // Both the token and the refresh token must change, showing the exchange stored a whole
        // new organization token.
        assertNotEquals(first.refreshToken, renewed.refreshToken)

        // Putting back the first token restores a refresh token that the first run has already
        // exchanged.
        tokens.setOrganizationToken(first)
        assertEquals(Result.failure(), worker().doWork())
        assertEquals(AuthState.SignedOut, auth.computeState())
    }

    private fun parameters(): WorkerParameters {
        // Runs each task at once on the calling thread, so anything the worker posts to either
        // executor finishes before doWork returns.
        val now = Executor { it.run() }
        // Zero run attempts and generation, no tags and empty input; the progress and foreground
        // updaters hand back futures that never complete.
        return WorkerParameters(UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0, now,
            WorkManagerTaskExecutor(now), WorkerFactory.getDefaultWorkerFactory(), { _, _, _ -> SettableFuture.create() }, { _, _, _ -> SettableFuture.create() })
    }
}
