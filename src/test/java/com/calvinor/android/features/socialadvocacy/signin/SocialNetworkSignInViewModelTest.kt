/*
 * Drives SocialNetworkSignInViewModel through Init and then AuthorizeSocialNetwork. The
 * SignInRepositoryFactory object returns fixed answers and appends a line to calls for each
 * request. The TaskHandler's scheduler runs both execute and post on the calling thread. As a
 * result, each handleCommand has delivered its outcome to state.value before the next assertion
 * reads it.
 */
package com.calvinor.android.features.socialadvocacy.signin

import android.net.Uri
import com.calvinor.android.features.socialadvocacy.dashboard.SocialNetworkData
import com.calvinor.android.features.socialadvocacy.signin.interactor.SignInInteractor
import com.calvinor.android.features.socialadvocacy.signin.interactor.SignInRepositoryFactory
import com.calvinor.android.features.socialadvocacy.signin.model.AuthorizationStep
import com.calvinor.android.features.socialadvocacy.signin.model.AuthorizeOutcome
import com.calvinor.android.features.socialadvocacy.signin.model.AuthorizeResult
import com.calvinor.android.features.socialadvocacy.signin.model.SignInStatus
import com.calvinor.android.usecase.TaskHandler
import com.calvinor.android.usecase.TaskScheduler
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Connecting a social network: the sign-in service is a fake that records what it is asked. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class SocialNetworkSignInViewModelTest {

    /**
     * JUnit builds a new test instance per test method, so this log starts empty in each test.
     * Both overridden methods of the factory object append to it.
     */
    private val calls = mutableListOf<String>()

    /**
     * session is what createAuthSession returns, so each test picks the final outcome.
     * createCredentialsSession always succeeds with the same authorize URL.
     */
    private fun viewModel(session: SignInStatus): SocialNetworkSignInViewModel {
        val service = object : SignInRepositoryFactory {
            override fun createAuthSession(provider: String): SignInStatus = session.also { calls += "auth $provider" }
            override fun createCredentialsSession(provider: String, code: String): AuthorizeResult =
                AuthorizeResult.Success("https://network.example/oauth?client=1").also { calls += "credentials $provider $code" }
        }
        // Running each Runnable immediately on the test thread makes the background work and the
        // delivery of its result synchronous.
        val inline = TaskHandler(object : TaskScheduler {
            override fun execute(command: Runnable) = command.run()
            override fun post(action: Runnable) = action.run()
        })
        return SocialNetworkSignInViewModel(SignInInteractor(service, inline))
    }

    @Test
    fun signInOpensTheNetworkPageThenCompletesWhenTheServiceAnswersNotYetConnected() {
        val viewModel = viewModel(SignInStatus.Unauthenticated)

        viewModel.handleCommand(AuthorizationStep.Init("org-1", SocialNetworkData.LINKEDIN))
        // Init is answered with the URL that createCredentialsSession returned, wrapped as an
        // Authorize outcome.
        assertEquals(AuthorizeOutcome.Authorize("https://network.example/oauth?client=1"), viewModel.state.value)

        viewModel.handleCommand(AuthorizationStep.AuthorizeSocialNetwork(Uri.parse("https://org.example/callback?code=42")))
        assertEquals(AuthorizeOutcome.Completed, viewModel.state.value)
        // The order shows what each step called. Init called createCredentialsSession with org-1
        // as provider and the network's name as code. The callback step then called
        // createAuthSession with the whole callback URI as its provider string.
        assertEquals(listOf("credentials org-1 linkedin", "auth https://org.example/callback?code=42"), calls)
    }

    @Test
    fun aRefusedSessionEndsInItsMessage() {
        // createAuthSession returns this Error at the callback step, and its message carries
        // through unchanged into AuthorizeOutcome.Error.
        val viewModel = viewModel(SignInStatus.Error("Access denied"))
        viewModel.handleCommand(AuthorizationStep.Init("org-1", SocialNetworkData.TWITTER))

        // This callback URI has no query. The expected outcome comes only from the session answer
        // set up above.
        viewModel.handleCommand(AuthorizationStep.AuthorizeSocialNetwork(Uri.parse("https://org.example/callback")))

        assertEquals(AuthorizeOutcome.Error("Access denied"), viewModel.state.value)
    }
}
