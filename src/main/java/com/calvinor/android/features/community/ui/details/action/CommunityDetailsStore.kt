/*
 * Builds the state container for community details on top of BaseStore, typed by
 * CommunityDetailsState and PagingContract actions. Each reducer takes the current state and an
 * action and returns the next state. Each middleware gets the action, the store and a next
 * function to forward an action. The executor, reducers and middlewares are exposed as overrides
 * so that BaseStore can reach them. A secondary constructor assembles the standard setup from
 * use-case and tracking objects.
 */
package com.calvinor.android.features.community.ui.details.action

import com.calvinor.android.common3.BaseStore
import com.calvinor.android.common3.Middlewares
import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.common3.Store
import com.calvinor.android.features.community.interactor.CommunityListManager
import com.calvinor.android.features.community.interactor.CommunityUseCases
import com.calvinor.android.features.community.ui.details.middleware.CommunityAccessMiddleware
import com.calvinor.android.features.community.ui.details.middleware.LoadMorePostsMiddleware
import com.calvinor.android.features.community.ui.details.middleware.LoadPostsMiddleware
import com.calvinor.android.features.community.ui.details.middleware.MembershipUpdateMiddleware
import com.calvinor.android.features.community.ui.details.middleware.RefreshMiddleware
import com.calvinor.android.features.community.ui.details.middleware.RequestAccessMiddleware
import com.calvinor.android.features.community.ui.details.middleware.TrackingMiddleware
import com.calvinor.android.features.community.ui.details.middleware.VoteMiddleware
import com.calvinor.android.features.community.ui.details.reducers.addItemReducer
import com.calvinor.android.features.community.ui.details.reducers.initialLoadReducer
import com.calvinor.android.features.community.ui.details.reducers.loadMoreReducer
import com.calvinor.android.features.community.ui.details.reducers.postStatusReducer
import com.calvinor.android.features.community.ui.details.reducers.removeItemReducer
import com.calvinor.android.features.community.ui.details.reducers.removeFollowReducer as removeReducer
import com.calvinor.android.features.community.ui.details.reducers.replyStatusReducer
import com.calvinor.android.features.community.ui.details.reducers.resetRequestReducer as resetReducer
import com.calvinor.android.features.community.ui.details.reducers.resultReducer
import com.calvinor.android.features.community.ui.details.reducers.selectionReducer
import com.calvinor.android.features.community.ui.details.reducers.setLoadingReducer
import com.calvinor.android.features.community.ui.details.reducers.setFollowStateReducer as setReducer
import com.calvinor.android.features.community.ui.details.reducers.toggleKindReducer
import com.calvinor.android.features.community.ui.details.reducers.toggleLoadingReducer
import com.calvinor.android.features.community.ui.details.reducers.toggleModeReducer
import com.calvinor.android.features.community.ui.details.reducers.toggleTypeReducer
import com.calvinor.android.tracking.TrackingManager
import java.util.concurrent.Executor

/**
 * Takes the starting state and every collaborator directly, so a caller can supply its own
 * executor, reducer list and middleware list in place of the standard ones; the lists are passed
 * on in the order given.
 */
class CommunityDetailsStore(initialState: CommunityDetailsState,
                            override val executor: Executor,
                            override val reducers: List<(CommunityDetailsState, PagingContract) -> CommunityDetailsState>,
                            override val middlewares: List<(PagingContract, Store<CommunityDetailsState, PagingContract>, (PagingContract) -> Unit) -> Unit>)
    : BaseStore<CommunityDetailsState, PagingContract>(initialState) {


    /**
     * Builds the standard store. In the starting state query and cursor are null, isFinished is
     * false, communityLevel is Refresh, every loading state is Idle, and the maps and lists are
     * empty. It lists sixteen reducers and nine middlewares, with DefaultMiddleware first.
     * communityUseCase, a CommunityListManager, feeds the vote, request-access and refresh
     * middlewares. postUseCase, a CommunityUseCases, feeds the access, membership and both
     * post-loading middlewares. Three reducers are imported under aliases: resetReducer is
     * resetRequestReducer, setReducer is setFollowStateReducer and removeReducer is
     * removeFollowReducer.
     */
    constructor(communityUseCase: CommunityListManager,
                postUseCase: CommunityUseCases,
                trackingManager: TrackingManager,
                executor: Executor) : this(
        initialState = CommunityDetailsState(
            query = null,
            isFinished = false,
            communityLevel = DetailsResult.Refresh,
            communityState = SimpleLoadingState.Idle,
            followingState = SimpleLoadingState.Idle,
            requestAccessState = SimpleLoadingState.Idle,
            likingStates = emptyMap(),
            votingStates = emptyMap(),
            previousIds = emptyList(),
            cursor = null,
            initialState = SimpleLoadingState.Idle,
            moreState = SimpleLoadingState.Idle,
            filteredResults = emptyList()
        ),
        executor = executor,
        reducers = listOf(
            toggleLoadingReducer,
            setLoadingReducer,
            resetReducer,
            toggleTypeReducer,
            toggleModeReducer,
            toggleKindReducer,
            addItemReducer,
            removeItemReducer,
            setReducer,
            removeReducer,
            selectionReducer,
            initialLoadReducer,
            loadMoreReducer,
            replyStatusReducer,
            resultReducer,
            postStatusReducer
        ),
        middlewares = listOf(
            Middlewares.DefaultMiddleware(),
            TrackingMiddleware(trackingManager),
            CommunityAccessMiddleware(postUseCase),
            MembershipUpdateMiddleware(postUseCase),
            LoadPostsMiddleware(postUseCase),
            LoadMorePostsMiddleware(postUseCase),
            VoteMiddleware(communityUseCase),
            RequestAccessMiddleware(communityUseCase),
            RefreshMiddleware(communityUseCase)
        )
    )
}
