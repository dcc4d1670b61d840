/*
 * Drives one sign-in attempt as a small state machine exposed through LiveData. Init records the
 * organization and network and asks the interactor for a redirect URI; its callback publishes
 * Authorize with that URI, or Error. AuthorizeSocialNetwork passes the returned URL to authorize,
 * whose callback publishes Completed or Error. Idle publishes Cancelled at any point. Every
 * transition goes through currentState, which writes straight into the LiveData value.
 */
package com.calvinor.android.features.socialadvocacy.signin

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calvinor.android.features.socialadvocacy.dashboard.SocialNetworkData
import com.calvinor.android.features.socialadvocacy.signin.interactor.AuthorizeUseCase
import com.calvinor.android.features.socialadvocacy.signin.interactor.FetchRedirectUriUseCase
import com.calvinor.android.features.socialadvocacy.signin.interactor.SignInInteractor
import com.calvinor.android.features.socialadvocacy.signin.model.AuthorizationStep
import com.calvinor.android.features.socialadvocacy.signin.model.AuthorizeOutcome
import com.calvinor.android.usecase.SimpleTask

class SocialNetworkSignInViewModel(
    private val socialNetworkSignInUseCase: SignInInteractor
) : ViewModel() {

    /**
     * Set only by the first Init; reading either property before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var socialNetworkData: SocialNetworkData
    lateinit var organizationId: String

    private val mutableState = MutableLiveData<AuthorizeOutcome>()

    val state: LiveData<AuthorizeOutcome> = mutableState

    /**
     * Backed by the LiveData value, so null means no command has been handled yet, and each
     * assignment notifies observers.
     */
    private var currentState: AuthorizeOutcome?
        get() = mutableState.value
        set(value) {
            mutableState.value = value
        }

    fun handleCommand(command: AuthorizationStep) {
        when (command) {
            is AuthorizationStep.Init -> {
                // The null check makes Init run once per view model. A repeated Init after
                // activity recreation, while the view model survives, is ignored and keeps the
                // existing outcome.
                if (currentState == null) {
                    currentState = AuthorizeOutcome.Pending
                    this.socialNetworkData = command.socialNetworkData
                    this.organizationId = command.organizationId
                    // Start a fresh sign-in
                    this.socialNetworkSignInUseCase.fetchRedirectUri(
                        FetchRedirectUriUseCase.RequestValues(
                            this.organizationId,
                            this.socialNetworkData.key
                        ),
                        signInCallback
                    )
                }
            }
            AuthorizationStep.Idle -> {
                currentState = AuthorizeOutcome.Cancelled
            }

            is AuthorizationStep.AuthorizeSocialNetwork -> {
                // Unlike Init, this branch has no state check, so each such command starts another
                // authorize call.
                currentState = AuthorizeOutcome.Pending
                socialNetworkSignInUseCase.authorize(
                    AuthorizeUseCase.RequestValues(
                        command.url.toString()
                    ),
                    accountLinkCallback
                )
            }
        }
    }

    private val signInCallback = object : SimpleTask.SimpleCallback<FetchRedirectUriUseCase.ResponseValue> {
        override fun onSuccess(response: FetchRedirectUriUseCase.ResponseValue) {
            currentState = AuthorizeOutcome.Authorize(response.redirectUri)
        }

        override fun onError(message: String) {
            // The interactor's message is carried into Error, which the activity returns in its
            // errorMessage extra.
            currentState = AuthorizeOutcome.Error(message)
        }
    }

    private val accountLinkCallback = object : SimpleTask.SimpleCallback<AuthorizeUseCase.EmptyResponse> {
        override fun onSuccess(response: AuthorizeUseCase.EmptyResponse) {
            currentState = AuthorizeOutcome.Completed
        }

        override fun onError(message: String) {
            currentState = AuthorizeOutcome.Error(message)
        }
    }
}
