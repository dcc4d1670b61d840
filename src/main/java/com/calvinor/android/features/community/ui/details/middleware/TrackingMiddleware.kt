/*
 * Reports community details actions as analytics events through trackingManager.trackPublicEvent,
 * after first passing each action down the chain. A TrackCommunityDetailsFeature action carries a
 * ready event. Display and tap actions map one to one onto events labelled with
 * toVisibilityLabel(privacy). Follow changes and access requests are reported only for specific
 * previous-to-new transitions, and every other action or transition sends nothing. The store is
 * never read and no state is kept, so each action is judged on its own fields alone.
 */
package com.calvinor.android.features.community.ui.details.middleware

import com.calvinor.android.common3.ActionMiddleware as Middleware
import com.calvinor.android.common3.Store
import com.calvinor.android.features.community.post.AccessRequestState
import com.calvinor.android.features.community.post.FollowState
import com.calvinor.android.features.community.ui.details.action.CommunityDetailsAction
import com.calvinor.android.features.community.ui.details.action.CommunityDetailsState
import com.calvinor.android.features.community.ui.details.action.DetailsResult
import com.calvinor.android.features.community.ui.details.action.PagingContract
import com.calvinor.android.features.community.ui.details.middleware.MappingsKt.toDriveProvider
import com.calvinor.android.features.community.ui.details.middleware.MappingsKt.toVisibilityLabel
import com.calvinor.android.tracking.AnalyticsEvent
import com.calvinor.android.tracking.TrackingManager

/**
 * Middleware to create the [AnalyticsEvent] when the action corresponds
 * to the analytics event.
 * It will be used to analytics.
 */
class TrackingMiddleware(
    private val trackingManager: TrackingManager
) : Middleware<CommunityDetailsState, PagingContract> {
    override fun invoke(
        action: PagingContract,
        store: Store<CommunityDetailsState, PagingContract>,
        next: (PagingContract) -> Unit
    ) {
        // Forwarding comes first, so the rest of the chain handles the action before any event is
        // sent, and an exception thrown while tracking cannot stop it.
        next(action)

        /** log the feature [action] if any **/
        if (action is CommunityDetailsAction.TrackCommunityDetailsFeature) {
            // This check is separate from the when below, so such an action is logged here whether
            // or not a branch below also matches it.
            trackingManager.trackPublicEvent(action.event)
        }

        /** analytics events for the community details **/
        when (action) {
            is CommunityDetailsAction.OnAboutDisplayed -> {
                // OnAboutDisplayed and OnDetailsDisplayed carry the same fields but map to
                // different event types: CommunityDetailsAbout here and CommunityDetails below.
                trackingManager.trackPublicEvent(
                    AnalyticsEvent.CommunityDetailsAbout(
                        action.communityId,
                        toVisibilityLabel(action.privacy)
                    )
                )
            }
            is CommunityDetailsAction.OnDetailsDisplayed -> {
                trackingManager.trackPublicEvent(
                    AnalyticsEvent.CommunityDetails(
                        action.communityId,
                        toVisibilityLabel(action.privacy)

                    )
                )
            }
            is CommunityDetailsAction.OnDriveFolderTapped -> {
                // No event is sent when toDriveProvider returns null for the folder, so a tap on a
                // folder with no provider mapping is not tracked.
                toDriveProvider(action.driveFolder)?.let {
                    trackingManager.trackPublicEvent(
                        AnalyticsEvent.CommunityDetailsDrive(
                            action.communityId,
                            toVisibilityLabel(action.privacy),
                            it
                        )
                    )
                }
            }

            is CommunityDetailsAction.OnMenuOpened -> {
                trackingManager.trackPublicEvent(
                    AnalyticsEvent.CommunityDetailsMenu(
                        action.communityId,
                        toVisibilityLabel(action.privacy)
                    )
                )
            }

            is CommunityDetailsAction.OnHomepageTapped -> {
                trackingManager.trackPublicEvent(
                    AnalyticsEvent.CommunityDetailsHomepage(
                        action.communityId,
                        toVisibilityLabel(action.privacy)
                    )
                )
            }

            /** special use case where the followState might be from different levels **/
            is CommunityDetailsAction.UpdateFollowState -> {
                // The event depends on the transition, not the new state alone. For example,
                // FOLLOWED to FOLLOWED_WITH_NOTIFICATIONS is tracked as notifications enabled, and back as
                // notifications disabled.
                val event: AnalyticsEvent? = when (action.newFollowState) {
                    // The when on newFollowState is used as a value and has no else branch, so its
                    // three branches cover every FollowState, and adding a value means adding a
                    // branch here. Under FOLLOWED, a repeated FOLLOWED falls to else and sends
                    // nothing.
                    FollowState.FOLLOWED -> {
                        when (action.previousFollowState) {

                            // NOT_FOLLOWED to FOLLOWED is the only pair reported as a follow. Any
                            // other previous state leads to no follow event.
                            FollowState.NOT_FOLLOWED -> AnalyticsEvent.CommunityDetailsFollow(
                                action.communityId,
                                toVisibilityLabel(action.privacy)
                            )
                            FollowState.FOLLOWED_WITH_NOTIFICATIONS -> AnalyticsEvent.CommunityDetailsNotificationsDisable(
                                action.communityId,
                                toVisibilityLabel(action.privacy)
                            )
                            else -> null
                        }
                    }
                    // Only FOLLOWED counts as the previous state here. Going straight from
                    // NOT_FOLLOWED to FOLLOWED_WITH_NOTIFICATIONS sends neither a follow event nor
                    // a notifications event.
                    FollowState.FOLLOWED_WITH_NOTIFICATIONS -> {
                        when (action.previousFollowState) {
                            FollowState.FOLLOWED -> AnalyticsEvent.CommunityDetailsNotificationsEnable(
                                action.communityId,
                                toVisibilityLabel(action.privacy)
                            )
                            else -> null
                        }
                    }
                    // Leaving to NOT_FOLLOWED is an unfollow only when coming from FOLLOWED. Coming
                    // from FOLLOWED_WITH_NOTIFICATIONS sends nothing.
                    FollowState.NOT_FOLLOWED -> {
                        /** if previous state was followed, we do unfollow **/
                        when (action.previousFollowState) {
                            FollowState.FOLLOWED -> AnalyticsEvent.CommunityDetailsUnfollow(
                                action.communityId,
                                toVisibilityLabel(action.privacy)
                            )
                            else -> null //don't track it
                        }
                    }
                }
                // A null event from any untracked transition is dropped here without a call.
                event?.let { trackingManager.trackPublicEvent(it) }
            }
            is CommunityDetailsAction.UpdateRequestAccessState -> {
                // Only the step from CAN_REQUEST_ACCESS to REQUEST_PENDING is tracked. The reverse
                // step, REQUEST_PENDING to CAN_REQUEST_ACCESS, sends nothing.
                if (action.newRequestAccess == AccessRequestState.REQUEST_PENDING && action.previousRequestAccess == AccessRequestState.CAN_REQUEST_ACCESS) {
                    // communityDetailsLevel picks the event: Initial gives
                    // CommunityDetailsAboutAskToJoin and Refresh gives CommunityDetailsAskToJoin.
                    // The when lists each DetailsResult case with no else branch, so a new case
                    // fails to compile until it is handled here.
                    val event = when (action.communityDetailsLevel) {
                        DetailsResult.Initial -> AnalyticsEvent.CommunityDetailsAboutAskToJoin(
                            action.communityId,
                            toVisibilityLabel(action.privacy)
                        )
                        DetailsResult.Refresh -> AnalyticsEvent.CommunityDetailsAskToJoin(
                            action.communityId,
                            toVisibilityLabel(action.privacy)
                        )
                        // Error, Empty, Finished and Loading send nothing, so a valid request made
                        // while the details are at one of these levels goes untracked.
                        DetailsResult.Error -> null
                        DetailsResult.Empty -> null
                        is DetailsResult.Finished -> null
                        DetailsResult.Loading -> null
                    }
                    event?.let { trackingManager.trackPublicEvent(it) }
                }
            }
            else -> Unit
        }
    }
}
