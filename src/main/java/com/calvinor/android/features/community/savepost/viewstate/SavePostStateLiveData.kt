/*
 * Combines the post-editing store's state, the current owner and the chosen community into one
 * ViewState for the screen. It observes two sources: the store state, and a community stream that
 * is looked up again each time the store emits. Both sources cache their latest value and call the
 * same recomputation. The editor data is shown only once community loading is idle, a community
 * has arrived and the post is loading or loaded. Otherwise loading maps to Empty and failures map
 * to Error.
 */
package com.calvinor.android.features.community.savepost.viewstate

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.switchMap
import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.common3.Store
import com.calvinor.android.features.authentication.login.AuthenticationRepository
import com.calvinor.android.features.authentication.model.AuthState
import com.calvinor.android.features.community.interactor.CommunityListManager
import com.calvinor.android.features.community.post.Community
import com.calvinor.android.features.community.savepost.action.LoadPostResult
import com.calvinor.android.features.community.savepost.action.PostValidationResult
import com.calvinor.android.features.community.savepost.action.SavePostDependencies
import com.calvinor.android.features.community.savepost.action.SavePostMode
import com.calvinor.android.features.community.savepost.action.SavePostState
import com.calvinor.android.features.community.savepost.ui.canAttachFile
import com.calvinor.android.features.community.savepost.ui.canAttachImage
import com.calvinor.android.features.community.savepost.ui.canAttachLink
import com.calvinor.android.features.community.savepost.ui.canAttachVideo

class SavePostStateLiveData(
    store: Store<SavePostState, SavePostDependencies>,
    private val ownerUseCase: AuthenticationRepository,
    private val communityUseCase: CommunityListManager
) : MediatorLiveData<ViewState>() {

    /**
     * Both start null because either source may emit first; computeViewState waits for a store
     * state, and the Data branch also needs the community.
     */
    private var latestState: SavePostState? = null
    private var community: Community? = null

    init {
        // switchMap runs observeCommunity again on every store emission and observes only the
        // LiveData it returned last, so the community follows the current communityId.
        this.addSource(
            store.state.switchMap { state ->
                communityUseCase.observeCommunity(state.communityId)
            }
        ) {
            community = it
            computeViewState()
        }
        this.addSource(store.state) {
            latestState = it
            computeViewState()
        }
    }

    @Suppress("LongMethod", "ComplexMethod")
    private fun computeViewState() {
        // Until the store emits, or if it emits null, the view state is set to null.
        val state = latestState ?: run {
            value = null
            return
        }

        val newValue: ViewState? = when {
            // A post that is still Loading already shows the editor, filled from the current
            // newPostData.
            state.communityState is SimpleLoadingState.Idle && community != null && state.postDataState.let {
                it is LoadPostResult.Loading || it is LoadPostResult.Loaded
            } -> {
                // Inputs and every attachment option are enabled only while publishState is Valid;
                // for example, Pending during a save disables them all.
                val enableInputs = state.publishState is PostValidationResult.Valid

                // Read when the view state is recomputed; a change of owner alone does not trigger
                // a recompute, because only the store and the community cause one.
                val ownerState = ownerUseCase.currentState()
                // Changing the community needs Create mode and the mode's own flag; every other
                // mode disables it.
                val canChangeCommunity =
                    state.mode is SavePostMode.Create && state.mode.canChangeCommunity

                val user = ownerUseCase.currentState()

                // The branch condition has already checked that this property is non-null; copying
                // it into a local gives a non-null value, because a var property cannot be
                // smart-cast.
                val community = requireNotNull(this.community)
                val newPostData = state.newPostData

                // Each attachment type needs both permission from the post data and enabled
                // inputs.
                val canAddLinks = newPostData.canAttachLink && enableInputs
                val canAddImages = newPostData.canAttachImage && enableInputs
                val canAddVideos = newPostData.canAttachVideo && enableInputs
                val canAddFiles = newPostData.canAttachFile && enableInputs
                val publishState = state.publishState
                // The UI blocks back and up navigation only while a save is Pending.
                val disableBackButtonWhenSaving = state.publishState is PostValidationResult.Pending
                // Mentions appear only for an authenticated owner who has mentions enabled.
                val canAddMentions = ownerState is AuthState.Authenticated &&
                    ownerState.owner.isMentionEnabled
                val mentionState = state.userListLoadingState
                ViewState.Data(
                    ownerState = user,
                    community = community,
                    postData = newPostData,
                    isCommunityChangeEnabled = canChangeCommunity,
                    isPostEditable = enableInputs,
                    isLinkEnabled = canAddLinks,
                    isImagesEnabled = canAddImages,
                    isVideoEnabled = canAddVideos,
                    isFileEnabled = canAddFiles,
                    publishState = publishState,
                    blockBackAndUp = disableBackButtonWhenSaving,
                    shouldShowMention = canAddMentions,
                    mentionState
                )
            }
            // This branch runs only when the Data condition fails, and community states are
            // checked before post states, so a community error wins over a failed post load.
            state.communityState is SimpleLoadingState.Loading -> {
                ViewState.Empty
            }
            state.communityState is SimpleLoadingState.ErrorState -> {
                ViewState.Error((state.communityState as SimpleLoadingState.ErrorState).errorMessage)
            }
            // Idle post data means loading has not started, so it shows Empty in the same way as
            // community loading.
            state.postDataState is LoadPostResult.Idle -> {
                ViewState.Empty
            }
            state.postDataState is LoadPostResult.Failed -> {
                ViewState.Error((state.postDataState as LoadPostResult.Failed).error)
            }
            else -> null
        }
        // A null result clears the value: for example, when community state is Idle and the post
        // is Loaded but no community has arrived yet.
        value = newValue
    }
}
