/*
 * Checks which community details actions TrackingMiddleware turns into public analytics events,
 * and that it still passes every action on. The tracking manager records only public events and
 * ignores every other call. The store proxy answers every method with null. Six actions go through
 * one by one, each with a callback that collects what was passed on. The recorded events are then
 * compared as one list, in order.
 */
package com.calvinor.android.features.community.ui.details.middleware

import android.app.Activity
import com.calvinor.android.common3.Store
import com.calvinor.android.features.attachment.model.DriveProvider
import com.calvinor.android.features.authentication.model.Owner
import com.calvinor.android.features.community.images.CommunityVisibility
import com.calvinor.android.features.community.post.AccessRequestState
import com.calvinor.android.features.community.post.DriveFolder
import com.calvinor.android.features.community.post.FollowState
import com.calvinor.android.features.community.ui.details.action.CommunityDetailsAction
import com.calvinor.android.features.community.ui.details.action.CommunityDetailsState
import com.calvinor.android.features.community.ui.details.action.DetailsResult
import com.calvinor.android.features.community.ui.details.action.PagingContract
import com.calvinor.android.tracking.AnalyticsEvent
import com.calvinor.android.tracking.PrivateEvent
import com.calvinor.android.tracking.Screen
import com.calvinor.android.tracking.TrackableData
import com.calvinor.android.tracking.TrackingManager
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test

/** The community details screen's tracking: screen views, drive taps, follow changes and asking to join. */
class TrackingMiddlewareTest {

    /**
     * Public events, in the order the middleware sent them.
     */
    private val tracked = mutableListOf<AnalyticsEvent>()
    private val middleware = TrackingMiddleware(object : TrackingManager {
        override fun trackPublicEvent(analyticsEvent: AnalyticsEvent) { tracked += analyticsEvent }
        override fun track(trackableData: TrackableData, trackingSenderId: String) = Unit
        override fun setSession(owner: Owner) = Unit
        override fun trackPrivateEvent(privateEvent: PrivateEvent) = Unit
        override fun trackScreen(activity: Activity, screen: Screen, trackingSenderId: String) = Unit
    })
    /**
     * A store whose every method returns null; the test reads nothing from it.
     */
    @Suppress("UNCHECKED_CAST")
    private val store = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Store::class.java)) { _, _, _ -> null }
        as Store<CommunityDetailsState, PagingContract>

    @Test
    fun eachTrackedActionSendsItsEventWithThePrivacyLabelAndTheActionStillGoesOn() {
        val passed = mutableListOf<PagingContract>()
        // This visibility is expected to appear in each event as the label "comment only".
        val privacy = CommunityVisibility.MEMBERS_ONLY_CONTRIBUTION
        // Six actions: a screen view, a drive folder tap, three follow changes and a join request
        // with a null privacy value.
        listOf(
            CommunityDetailsAction.OnDetailsDisplayed("c1", privacy),
            CommunityDetailsAction.OnDriveFolderTapped("c1", privacy, DriveFolder("u", DriveProvider.GOOGLE_DRIVE)),
            CommunityDetailsAction.UpdateFollowState("c1", FollowState.FOLLOWED, FollowState.FOLLOWED_WITH_NOTIFICATIONS, privacy),
            CommunityDetailsAction.UpdateFollowState("c1", FollowState.FOLLOWED, FollowState.NOT_FOLLOWED, privacy),
            CommunityDetailsAction.UpdateFollowState("c1", FollowState.FOLLOWED_WITH_NOTIFICATIONS, FollowState.NOT_FOLLOWED, privacy),
            CommunityDetailsAction.UpdateRequestAccessState("c1", DetailsResult.Refresh,
                AccessRequestState.CAN_REQUEST_ACCESS, AccessRequestState.REQUEST_PENDING, null)
        ).forEach { middleware(it, store) { action -> passed += action } }

        // There are five events for six actions, because the two changes to NOT_FOLLOWED yield one
        // Unfollow between them. The join request's null privacy gives a null label, and the
        // Google Drive folder maps to the GOOGLE_DRIVE drive type.
        assertEquals(listOf(
            AnalyticsEvent.CommunityDetails("c1", "comment only"),
            AnalyticsEvent.CommunityDetailsDrive("c1", "comment only", AnalyticsEvent.DriveType.GOOGLE_DRIVE),
            AnalyticsEvent.CommunityDetailsNotificationsEnable("c1", "comment only"),
            AnalyticsEvent.CommunityDetailsUnfollow("c1", "comment only"),
            AnalyticsEvent.CommunityDetailsAskToJoin("c1", null)
        ), tracked)
        // Every action reaches the next callback, whether or not it produced an event.
        assertEquals(6, passed.size)
    }
}
