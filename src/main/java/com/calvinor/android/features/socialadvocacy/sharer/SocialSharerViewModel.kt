/*
 * A ViewModel that drives a share-to-social-network screen. Each command to onCommand is turned by
 * SharerStateReducer into a new SocialSharerViewModelState, which is posted to
 * viewModelStateLiveData. The mediator maps each posted state through toViewEffect and assigns the
 * result to state, and the SharerStateObserver delegate then publishes it on viewEffects. Use-case
 * callbacks re-enter the same path by posting a new state, or they assign an error straight to
 * state. A separate channel, shareViewEffects, carries one-off prompts and errors that the UI
 * acknowledges with ViewEffectHandled. One of the two Init commands must come first, because
 * currentViewModelState throws until a state has been posted.
 */
package com.calvinor.android.features.socialadvocacy.sharer

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.clarins.inside.android.R
import com.calvinor.android.features.authentication.login.AuthenticationRepository
import com.calvinor.android.features.authentication.login.RefreshOwnerUseCase
import com.calvinor.android.features.socialadvocacy.sharer.state.ShareAvailability
import com.calvinor.android.features.socialadvocacy.sharer.state.ShareContentState
import com.calvinor.android.features.socialadvocacy.sharer.state.ShareEvent
import com.calvinor.android.features.socialadvocacy.sharer.state.ShareStatus
import com.calvinor.android.features.socialadvocacy.sharer.state.ShareViewEffect
import com.calvinor.android.features.socialadvocacy.sharer.state.appendError
import com.calvinor.android.features.socialadvocacy.sharer.state.dropFirstError
import com.calvinor.android.features.socialadvocacy.sharer.state.SharerStateReducer
import com.calvinor.android.features.socialadvocacy.sharer.state.SharerViewEffect as SharerViewState
import com.calvinor.android.features.socialadvocacy.sharer.state.SignInState
import com.calvinor.android.features.socialadvocacy.sharer.state.SocialSharerViewModelState
import com.calvinor.android.features.socialadvocacy.usecase.GetShareableContentUseCase
import com.calvinor.android.features.socialadvocacy.usecase.ShareContentUseCase
import com.calvinor.android.features.socialadvocacy.usecase.SocialAdvocacyUseCases
import com.calvinor.android.usecase.BaseTask
import com.calvinor.android.usecase.SimpleTask

class SocialSharerViewModel(
    private val ownerUseCase: AuthenticationRepository,
    private val socialAdvocacyUseCase: SocialAdvocacyUseCases
) : ViewModel() {

    private val viewModelStateLiveData = MutableLiveData<SocialSharerViewModelState>()
    /**
     * Assigning state writes mediatorLiveData directly and bypasses viewModelStateLiveData. Errors
     * assigned here therefore leave the underlying model state unchanged. The initial ShareDone
     * value is not published until the first assignment.
     */
    private var state by SharerStateObserver(SharerViewState.ShareDone, SharerViewState.ShareDone, this)

    /**
     * MediatorLiveData reacts to its sources only while it has active observers. toViewEffect and
     * its side effects, the sign-in prompt and the content fetch, therefore run only while
     * viewEffects is observed.
     */
    internal val mediatorLiveData = MediatorLiveData<SharerViewState>()
    val viewEffects: LiveData<SharerViewState> = mediatorLiveData

    private val shareViewEffectLiveData = MutableLiveData<ShareViewEffect>()
    val shareViewEffects: LiveData<ShareViewEffect> = shareViewEffectLiveData

    /**
     * On success the reducer merges the fetched content into the current model state, and the
     * posted state is mapped again by toViewEffect.
     */
    private val shareableContentCallback = object : SimpleTask.SimpleCallback<GetShareableContentUseCase.ResponseValue> {
        override fun onError(error: String) {
            state = SharerViewState.SharerError(message = error, canTryAgain = true)
        }

        override fun onSuccess(response: GetShareableContentUseCase.ResponseValue) {
            postViewModelState(
                SharerStateReducer.applyShareableContent(currentViewModelState(), response.shareableContent)
            )
        }
    }
    private val refreshOwnerCallback =
        object : SimpleTask.SimpleCallback<RefreshOwnerUseCase.RefreshOwnerResponse> {
            override fun onError(error: String) {
                state = SharerViewState.SharerError(message = error, canTryAgain = true)
            }

            override fun onSuccess(response: RefreshOwnerUseCase.RefreshOwnerResponse) {
                // The refreshed owner's access list is searched for the entry whose
                // socialNetworkId equals the key of the network being shared to. If no entry
                // matches, the sign-in is treated as failed and shows the generic message.
                val network = response.owner.account.socialNetworkAccessList
                    .firstOrNull { it.socialNetworkId == currentSocialNetworkData().key }

                if (network == null) {
                    state = SharerViewState.SharerError(message = null, messageResId = R.string.ui_social_sharer_signin_failed, canTryAgain = true)
                } else {
                    postViewModelState(
                        SharerStateReducer.applySocialNetworkAccess(currentViewModelState(), network)
                    )
                }
            }
        }

    init {
        // Every model state posted to viewModelStateLiveData passes through toViewEffect.
        mediatorLiveData.addSource(viewModelStateLiveData) { viewModelState ->
            state = toViewEffect(viewModelState)
        }

        // Seeding the channel here keeps requireNotNull in currentShareViewEffect from failing
        // later.
        postShareViewEffect(ShareViewEffect.None)
    }

    /**
     * Before an Init command has posted a state, this throws IllegalArgumentException.
     */
    fun currentSocialNetworkData() = currentViewModelState().socialNetworkData

    fun onCommand(command: ShareEvent) {
        when (command) {
            is ShareEvent.InitWithShareableValues -> {
                postViewModelState(
                    SharerStateReducer.createComposeState(
                        organizationId = command.organizationId,
                        socialNetworkData = command.socialNetworkData,
                        socialNetworkCapability = command.socialNetworkCapability,
                        socialNetworkAccess = command.socialNetworkAccess,
                        shareableContentId = command.shareableContentId,
                        title = command.title,
                        shareableUrl = command.shareableUrl,
                        imageUrlList = command.imageUrlList,
                        suggestComment = command.suggestComment
                    )
                )
            }
            is ShareEvent.InitWithContentId -> {
                // Only the content id is known at this point. If the resulting state's content is
                // NotAvailable, toViewEffect fetches it.
                postViewModelState(
                    SharerStateReducer.createInitialState(
                        organizationId = command.organizationId,
                        socialNetworkData = command.socialNetworkData,
                        socialNetworkCapability = command.socialNetworkCapability,
                        socialNetworkAccess = command.socialNetworkAccess,
                        contentId = command.contentId
                    )
                )
            }
            is ShareEvent.InputChanged -> {
                postViewModelState(SharerStateReducer.updateMessage(currentViewModelState(), command.inputText))
            }
            is ShareEvent.ViewEffectHandled -> {
                // The effect is dropped only when the acknowledged effect equals the current one.
                // An acknowledgment of an effect that has already been replaced therefore leaves
                // the newer effect in place.
                if (currentShareViewEffect() == command.viewEffect) {
                    postShareViewEffect(dropFirstError(currentShareViewEffect()))
                }
            }
            is ShareEvent.SignInResult -> {
                // A successful sign-in triggers an owner refresh so that the new network access
                // can be picked up. A failed one prefers the supplied message over the generic
                // resource string.
                if (command.success) {
                    refreshOwners()
                } else if (command.errorMessage != null) {
                    state = SharerViewState.SharerError(command.errorMessage, canTryAgain = true)
                } else {
                    state = SharerViewState.SharerError(messageResId = R.string.ui_social_sharer_signin_failed, canTryAgain = true)
                }
            }
            ShareEvent.ShareRequested -> {
                // startShare throws if there is no compose message, if the share status is not
                // Idle, or if the content is not Available. Otherwise it launches the share and
                // returns Shared, which is recorded here so that the screen shows loading and
                // disables sharing.
                val shareStatus = startShare(currentViewModelState())
                postViewModelState(SharerStateReducer.withShareStatus(currentViewModelState(), shareStatus))
            }
            ShareEvent.Dismissed -> {
                postViewModelState(SharerStateReducer.retryShare(currentViewModelState()))
            }
        }
    }

    /**
     * requireNotNull throws IllegalArgumentException when the value is null; the init block seeds
     * ShareViewEffect.None.
     */
    private fun currentShareViewEffect(): ShareViewEffect = requireNotNull(shareViewEffectLiveData.value)

    private fun currentViewModelState(): SocialSharerViewModelState =
        viewModelStateLiveData.value ?: throw IllegalArgumentException("Property has not been initialized")

    /**
     * Share status is checked before sign-in and content. For example, a successful share posts
     * Canceled, so the screen receives ShareDismissed whatever the sign-in state is.
     */
    private fun toViewEffect(viewModelState: SocialSharerViewModelState): SharerViewState {
        val shareStatus = viewModelState.shareState
        if (shareStatus is ShareStatus.Canceled) {
            return SharerViewState.ShareDismissed
        }

        if (shareStatus is ShareStatus.Error) {
            return SharerViewState.SharerError(
                message = shareStatus.errorMessage,
                canTryAgain = shareStatus.canShareAgain
            )
        }

        val signIn = viewModelState.signInState
        val content = viewModelState.contentState

        val viewEffect = when {
            // Each mapped SignedOut state emits a new sign-in prompt for the current network,
            // while the main view state becomes ShareCancelled.
            signIn is SignInState.SignedOut -> {
                postShareViewEffect(ShareViewEffect.SignInToSocialNetwork(currentSocialNetworkData()))
                SharerViewState.ShareCancelled
            }

            content is ShareContentState.NotAvailable -> {
                // Each mapped NotAvailable state starts another fetch, whose result arrives
                // through shareableContentCallback.
                socialAdvocacyUseCase.fetchShareableContent(
                    GetShareableContentUseCase.RequestValues(
                        viewModelState.organizationId,
                        content.contentId
                    ), shareableContentCallback
                )
                SharerViewState.ShareCancelled
            }

            signIn is SignInState.Connected
                && content is ShareContentState.Available -> {
                // The compose view is built only when composeState is Available. isShareable is
                // true only while the status is Idle, and isLoading is true only while it is
                // Shared.
                when (val messageState = viewModelState.composeState) {
                    is ShareAvailability.Available -> SharerViewState.ComposeMessage(
                        shareableContentId = content.shareableContentId,
                        title = content.title,
                        shareableUrl = content.shareableUrl,
                        imageUrlList = content.imageUrlList,
                        message = messageState.message,
                        socialNetworkData = viewModelState.socialNetworkData,
                        messageError = messageState.messageError,
                        messageLimit = messageState.messageLimit,
                        socialNetworkAccess = signIn.socialNetworkAccess,
                        isShareable = shareStatus is ShareStatus.Idle,
                        isCountVisible = messageState.isCountVisible,
                        isLoading = shareStatus is ShareStatus.Shared
                    )
                    else -> throw IllegalStateException(
                        "Unhandled ViewModel state: $viewModelState"
                    )
                }
            }
            else -> throw IllegalStateException("Unhandled ViewModel state: $signIn with $content")
        }

        return viewEffect
    }

    private fun startShare(viewModelState: SocialSharerViewModelState): ShareStatus {
        // The message to share comes from the compose state. Without an Available compose state
        // there is no message, and the share fails immediately.
        val message = (viewModelState.composeState as? ShareAvailability.Available)?.message
            ?: throw IllegalStateException("Compose message is not available")

        // Only an Idle status may start a share; a share in progress or one that ended in an
        // Error status is rejected here.
        check(viewModelState.shareState is ShareStatus.Idle) {
            "This message can’t be shared: ${viewModelState.shareState}"
        }

        val content = viewModelState.contentState
        if (content !is ShareContentState.Available) {
            throw IllegalStateException("User can’t share the content during the content state: $content")
        }

        // The request identifies the organization, the content, the target network by its key and
        // the user's message.
        socialAdvocacyUseCase.shareContent(
            ShareContentUseCase.RequestValues(
                viewModelState.organizationId,
                content.shareableContentId,
                viewModelState.socialNetworkData.key,
                message
            ),
            object : BaseTask.Callback<ShareContentUseCase.Success, ShareContentUseCase.ErrorValue> {
                override fun onSuccess(response: ShareContentUseCase.Success) {
                    // A successful share is recorded as Canceled, which toViewEffect maps to
                    // ShareDismissed.
                    postViewModelState(
                        SharerStateReducer.withShareStatus(currentViewModelState(), ShareStatus.Canceled)
                    )
                }

                override fun onError(error: ShareContentUseCase.ErrorValue) {
                    // The errors are applied to the model state and also appended to the one-off
                    // effect channel. The UI later removes them one at a time with
                    // ViewEffectHandled.
                    postViewModelState(SharerStateReducer.applyErrors(currentViewModelState(), error.errors))
                    postShareViewEffect(
                        appendError(currentShareViewEffect(), error.message, error.errors)
                    )
                }
            }
        )

        // Shared is returned as soon as the request is launched, before any callback reports the
        // result.
        return ShareStatus.Shared
    }

    private fun refreshOwners() {
        // The result arrives through refreshOwnerCallback.
        ownerUseCase.fetchOwners(refreshOwnerCallback)
    }

    private fun postShareViewEffect(value: ShareViewEffect) {
        // LiveData.setValue must be called on the main thread and delivers the value to active
        // observers immediately.
        shareViewEffectLiveData.value = value
    }

    private fun postViewModelState(value: SocialSharerViewModelState) {
        // Because setValue delivers immediately, toViewEffect runs inside this call whenever
        // viewEffects has an active observer.
        viewModelStateLiveData.value = value
    }

}
