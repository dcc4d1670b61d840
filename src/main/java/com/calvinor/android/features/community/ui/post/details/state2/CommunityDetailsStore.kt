/*
 * Builds the store that drives the post-details screen: a BaseStore that holds one
 * CommunityDetailsState and accepts PostDetailsComponentBase actions. Reducers are functions from
 * the current state and an action to a replacement state, so every change yields a new
 * CommunityDetailsState instead of editing fields in place. Middlewares receive each action
 * together with the store and a callback that takes an action, so they can read state, call the
 * injected use cases and send actions on. The secondary constructor fixes the starting state and
 * the full reducer and middleware lists from eight dependencies.
 */
package com.calvinor.android.features.community.ui.post.details.state2

import com.calvinor.android.callback.ClipboardPresenter
import com.calvinor.android.common.Dispatcher
import com.calvinor.android.common3.BaseStore
import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.common3.Store
import com.calvinor.android.common3.middleware.DefaultMiddleware
import com.calvinor.android.comment.action.CommentLoaderFactory
import com.calvinor.android.features.community.interactor.CommunityListManager
import com.calvinor.android.features.community.interactor.CommunityUseCases
import com.calvinor.android.features.community.ui.post.details.middleware.CreateMiddleware
import com.calvinor.android.features.community.ui.post.details.middleware.DeleteMiddleware
import com.calvinor.android.features.community.ui.post.details.middleware.FetchDetailsMiddleware
import com.calvinor.android.features.community.ui.post.details.middleware.FetchPostMiddleware
import com.calvinor.android.features.community.ui.post.details.middleware.PostAuthorMiddleware
import com.calvinor.android.features.community.ui.post.details.middleware.PostDetailsFetchMiddleware
import com.calvinor.android.features.community.ui.post.details.middleware.PostDetailsTrackingMiddleware
import com.calvinor.android.features.community.ui.post.details.middleware.PostEditMiddleware
import com.calvinor.android.features.community.ui.post.details.middleware.PostFollowMiddleware
import com.calvinor.android.features.community.ui.post.details.middleware.PostLikeMiddleware
import com.calvinor.android.features.community.ui.post.details.middleware.PostShareMiddleware
import com.calvinor.android.features.community.ui.post.details.middleware.PostTranslationMiddleware
import com.calvinor.android.features.community.ui.post.details.middleware.UpdateMiddleware
import com.calvinor.android.features.community.ui.post.details.reducers.AttachmentEntryReducers
import com.calvinor.android.features.community.ui.post.details.reducers.CoverReducers
import com.calvinor.android.features.community.ui.post.details.reducers.ErrorReducers
import com.calvinor.android.features.community.ui.post.details.reducers.FlagReducers
import com.calvinor.android.features.community.ui.post.details.reducers.ImageReducers
import com.calvinor.android.features.community.ui.post.details.reducers.LoadStateReducers
import com.calvinor.android.features.community.ui.post.details.reducers.LoadStatusReducers
import com.calvinor.android.features.community.ui.post.details.reducers.PostDetailsReducers
import com.calvinor.android.features.community.ui.post.details.reducers.PostVotingReducers
import com.calvinor.android.features.community.ui.post.details.reducers.PostReplyReducers
import com.calvinor.android.features.community.ui.post.details.reducers.ReactionReducers
import com.calvinor.android.features.community.ui.post.details.reducers.TranslationReducers
import com.calvinor.android.features.community.ui.post.details.reducers.UploadStatusReducers
import com.calvinor.android.features.community.ui.post.details.reducers.VotePostReducers
import com.calvinor.android.features.community.ui.post.details.reducers.VoteReducers
import com.calvinor.android.tracking.TrackingManager
import com.calvinor.android.util.LanguageProvider
import java.util.concurrent.Executor

/**
 * The primary constructor takes the starting state, the executor and both lists exactly as given,
 * with no defaults. initialState is handed to BaseStore's constructor, while executor, reducers
 * and middlewares override members that BaseStore declares. Reducer and middleware order is
 * whatever the caller passes, so any behaviour that depends on sequence has to be arranged by the
 * caller.
 */
class CommunityDetailsStore(
    initialState: CommunityDetailsState,
    override val executor: Executor,
    override val reducers: List<
        (
            CommunityDetailsState,
            PostDetailsComponentBase
        ) -> CommunityDetailsState
        >,
    override val middlewares: List<
        (
            PostDetailsComponentBase,
            Store<
                CommunityDetailsState,
                PostDetailsComponentBase
                >,
            (
                PostDetailsComponentBase
            ) -> Unit
        ) -> Unit
        >
) : BaseStore<CommunityDetailsState, PostDetailsComponentBase>(initialState) {

    /**
     * The initial state is passed by position, so the arguments must follow
     * CommunityDetailsState's parameter order exactly: community null, postLevel Dismiss,
     * interactions not blocked, every SimpleLoadingState Idle, no liking or voting state, tags
     * collapsed, copy and translation Idle, and three empty per-comment maps. Several neighbouring
     * parameters share a type, such as communityState and postState, so swapping two of them would
     * still compile. Adding a field to the state class means adding an argument here in the
     * matching slot. One commentUseCase instance feeds four middlewares and one postUseCase feeds
     * six, so those middlewares share whatever state these objects hold.
     */
    constructor(
        communityUseCase: CommunityListManager,
        postUseCase: CommunityUseCases,
        commentUseCase: CommentLoaderFactory,
        clipboardUseCase: ClipboardPresenter,
        eventBus: Dispatcher,
        languageProvider: LanguageProvider,
        trackingManager: TrackingManager,
        executor: Executor
    ): this(
        initialState = CommunityDetailsState(
            null,
            PostDetailsAction.Dismiss,
            false,
            SimpleLoadingState.Idle,
            SimpleLoadingState.Idle,
            PostCopyState.Idle,
            SimpleLoadingState.Idle,
            null,
            SimpleLoadingState.Idle,
            false,
            PostTranslationState.Idle,
            null,
            SimpleLoadingState.Idle,
            mapOf(),
            mapOf(),
            mapOf()
        ),
        executor = executor,
        reducers = listOf(
            VotePostReducers.addVoteReducer,
            VotePostReducers.removeVoteReducer,
            TranslationReducers.addTranslationReducer,
            TranslationReducers.removeTranslationReducer,
            AttachmentEntryReducers.getAddAttachmentReducer(),
            AttachmentEntryReducers.getRemoveAttachmentReducer(),
            ImageReducers.getReducer(),
            CoverReducers.getReducer(),
            ErrorReducers.getReducer(),
            PostDetailsReducers.contentHiddenReducer,
            PostDetailsReducers.contentVisibleReducer,
            PostDetailsReducers.loadingToggleReducer,
            PostDetailsReducers.selectionReducer,
            PostDetailsReducers.itemSelectedReducer,
            PostDetailsReducers.errorStateReducer,
            PostDetailsReducers.resultReducer,
            PostDetailsReducers.singleItemReducer,
            PostDetailsReducers.submitReducer,
            PostDetailsReducers.contentLoadedReducer,
            PostDetailsReducers.listLoadedReducer,
            PostDetailsReducers.dataLoadedReducer,
            PostDetailsReducers.resetReducer,
            LoadStatusReducers.getReducer(),
            UploadStatusReducers.getProgressReducer(),
            UploadStatusReducers.getClearReducer(),
            PostReplyReducers.statusUpdateReducer,
            PostReplyReducers.clearMatchingReducer,
            VoteReducers.submitStatusReducer,
            VoteReducers.selectionResetReducer,
            ReactionReducers.reactionStateReducer,
            FlagReducers.markFlagReducer,
            LoadStateReducers.loadResultReducer,
            LoadStateReducers.clearErrorReducer,
            LoadStateReducers.actionStateReducer,
            PostVotingReducers.statusReducer,
            PostVotingReducers.resetReducer,
        ),
        middlewares = listOf(
            DefaultMiddleware(),
            PostDetailsTrackingMiddleware(trackingManager),
            CreateMiddleware(commentUseCase),
            UpdateMiddleware(commentUseCase),
            DeleteMiddleware(commentUseCase),
            FetchPostMiddleware(commentUseCase),
            FetchDetailsMiddleware(communityUseCase),
            PostShareMiddleware(clipboardUseCase, languageProvider),
            PostLikeMiddleware(postUseCase),
            PostFollowMiddleware(postUseCase),
            PostEditMiddleware(postUseCase, eventBus),
            PostAuthorMiddleware(postUseCase),
            PostTranslationMiddleware(postUseCase),
            PostDetailsFetchMiddleware(postUseCase)
        )
    )
}
