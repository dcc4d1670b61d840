package com.calvinor.android.features.community.ui.details.action

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.features.community.images.CommunityVisibility
import com.calvinor.android.features.community.post.AccessRequestState
import com.calvinor.android.features.community.post.CommunityFilterQuery
import com.calvinor.android.features.community.post.DriveFolder
import com.calvinor.android.features.community.post.FollowState
import com.calvinor.android.features.community.post.Post
import com.calvinor.android.features.community.post.VoteDirection
import com.calvinor.android.tracking.AnalyticsEvent

/**
 * Represents a possible Community Details Action.
 */
sealed class CommunityDetailsAction : PagingContract {

    /**
     * This action is used to toggle the loading state.
     */
    object ToggleLoadingAction : CommunityDetailsAction()

    /**
     * This action is used to set specific loading state.
     */
    object SetLoadingAction : CommunityDetailsAction()

    /**
     * This action is used to reset the loading state.
     */
    object ResetRequestAction : CommunityDetailsAction()

    /**
     * On details displayed.
     *
     * @property privacy The privacy of the community (Private, Public or Restricted).
     */
    data class OnDetailsDisplayed(
        val communityId: String,
        val privacy: CommunityVisibility?,
    ) : CommunityDetailsAction()

    /**
     * On tapped action of a folder.
     *
     * @property privacy The privacy of the community (Private, Public or Restricted).
     */
    data class OnDriveFolderTapped(
        val communityId: String,
        val privacy: CommunityVisibility?,
        val driveFolder: DriveFolder,
    ) : CommunityDetailsAction()

    /**
     * On about displayed.
     *
     * @property privacy The privacy of the community (Private, Public or Restricted).
     */
    data class OnAboutDisplayed(
        val communityId: String,
        val privacy: CommunityVisibility?,
    ) : CommunityDetailsAction()

    /**
     * On community menu displayed.
     *
     * @property privacy The privacy of the community (Private, Public or Restricted).
     */
    data class OnMenuOpened(
        val communityId: String,
        val privacy: CommunityVisibility?,
    ) : CommunityDetailsAction()

    /**
     * On tapped action of the homepage button
     *
     * @property privacy The privacy of the community (Private, Public or Restricted).
     */
    data class OnHomepageTapped(
        val communityId: String,
        val privacy: CommunityVisibility?,
    ) : CommunityDetailsAction()

    /**
     * Post liked or unliked action.
     *
     * @property newLikeState Define if the user want to like or unlike the post.
     */
    data class RequestLikePost(val post: Post, val newLikeState: Boolean) : CommunityDetailsAction()

    /**
     * Post vote up or vote down.
     *
     * @property vote Define if the user want to vote up or down the post.
     */
    data class RequestVotePost(val post: Post, val vote: VoteDirection) : CommunityDetailsAction()

    /**
     * On request loading more posts.
     */
    object LoadMoreAction : CommunityDetailsAction()

    /**
     * On a refresh asked by a change of the community's posts (a post created or pinned).
     */
    object Refresh : CommunityDetailsAction()

    /**
     * On retry after the first page failed to load.
     */
    object Retry : CommunityDetailsAction()

    /**
     * On retry after a further page failed to load.
     */
    object RetryLoadMore : CommunityDetailsAction()

    /**
     * On update follow state.
     *
     * @property previousFollowState The previous follow state of the community.
     * @property newFollowState The new follow state of the community.
     * @property privacy The privacy of the community (Private, Public or Restricted).
     */
    data class UpdateFollowState(
        val communityId: String,
        val previousFollowState: FollowState,
        val newFollowState: FollowState,
        val privacy: CommunityVisibility?,
    ) : CommunityDetailsAction()

    /**
     * On update request access state.
     *
     * @property previousRequestAccess The previous request access state of the community.
     * @property newRequestAccess The new request access state of the community.
     * @property privacy The privacy of the community (Private, Public or Restricted).
     */
    data class UpdateRequestAccessState(
        val communityId: String,
        val communityDetailsLevel: DetailsResult,
        val previousRequestAccess: AccessRequestState,
        val newRequestAccess: AccessRequestState,
        val privacy: CommunityVisibility?,
    ) : CommunityDetailsAction()

    /**
     * On error handled.
     */
    data class OnErrorHandled(val errorMessage: ErrorMessage) : CommunityDetailsAction()

    /**
     * On clear search action.
     */
    object ClearSearchAction : CommunityDetailsAction()

    /**
     * On toggle type.
     */
    object ToggleTypeAction : CommunityDetailsAction()

    /**
     * On toggle types have been closed.
     */
    object ToggleTypeDoneAction : CommunityDetailsAction()

    /**
     * On toggle kind.
     */
    object ToggleKindAction : CommunityDetailsAction()

    /**
     * On event of kinds menu has been closed.
     */
    object ToggleKindDoneAction : CommunityDetailsAction()

    /**
     * On toggle mode.
     */
    object ToggleModeAction : CommunityDetailsAction()

    /**
     * On event of modes menu has been closed.
     */
    object ToggleModeDoneAction : CommunityDetailsAction()

    /**
     * On request new query.
     */
    data class RequestNewQuery(val communityId: String, val query: CommunityFilterQuery?) : CommunityDetailsAction()

    /**
     * On tracking event received from feature.
     */
    data class TrackCommunityDetailsFeature(val event: AnalyticsEvent) : CommunityDetailsAction()
}
