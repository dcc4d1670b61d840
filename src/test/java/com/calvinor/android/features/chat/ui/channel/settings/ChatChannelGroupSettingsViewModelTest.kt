/*
 * Checks that ChatChannelGroupSettingsViewModel writes membership edits back to the chat service.
 * A colleague creates a channel with the owner and a second colleague, then the owner's connection
 * comes up. The view model then receives Init, an add, a delete and OnDismiss in that order.
 * Before each next command, the test waits for the Edit state's user count to reach the expected
 * value, so commands never overlap earlier updates. The final membership is read straight from the
 * chat client rather than from view-model state.
 */
package com.calvinor.android.features.chat.ui.channel.settings

import android.app.Activity
import com.calvinor.android.chat.ChatTestStack
import com.calvinor.android.chat.model.ChannelEditState
import com.calvinor.android.chat.model.ChannelEvent
import com.calvinor.android.chat.model.ChatUserSimple
import com.calvinor.android.features.authentication.model.Owner
import com.calvinor.android.tracking.AnalyticsEvent
import com.calvinor.android.tracking.PrivateEvent
import com.calvinor.android.tracking.Screen
import com.calvinor.android.tracking.TrackableData
import com.calvinor.android.tracking.TrackingManager
import io.getstream.chat.android.client.api.models.QueryChannelRequest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ChatChannelGroupSettingsViewModelTest {

    /**
     * Every tracking call from the view model is accepted and ignored, so the outcome depends only
     * on the chat side.
     */
    private val noTracking = object : TrackingManager {
        override fun trackPublicEvent(analyticsEvent: AnalyticsEvent) = Unit
        override fun track(trackableData: TrackableData, trackingSenderId: String) = Unit
        override fun setSession(owner: Owner) = Unit
        override fun trackPrivateEvent(privateEvent: PrivateEvent) = Unit
        override fun trackScreen(activity: Activity, screen: Screen, trackingSenderId: String) = Unit
    }

    @Test
    fun savingAGroupAddsTheAddedMemberAndRemovesTheDeletedOne() {
        val me = "alice-" + UUID.randomUUID()
        val channelId = ChatTestStack.postAs("bob-$me", "Team", "Welcome", listOf(me, "dan-$me"))
        val stack = ChatTestStack(me, "Alice Martin")
        stack.connection.connectIfDisconnected()
        // The view model is built only once the repository reports a current user, so Init runs
        // for a connected owner.
        ChatTestStack.waitFor { stack.repository.user != null }
        val viewModel = ChatChannelGroupSettingsViewModel(stack.repository, noTracking)

        viewModel.onCommand(ChannelEvent.Init(channelId, "messaging", emptyList(), true))
        ChatTestStack.waitFor { viewModel.getState().value is ChannelEditState.Edit }
        viewModel.onCommand(ChannelEvent.OnAddUser(listOf(ChatUserSimple("carol-$me", "Carol", null, null))))
        // 4 is the creator, the owner and the second colleague, plus the added user. The delete
        // below brings the count back to 3.
        ChatTestStack.waitFor { (viewModel.getState().value as? ChannelEditState.Edit)?.users?.size == 4 }
        viewModel.onCommand(ChannelEvent.OnDeleteUser(ChatUserSimple("dan-$me", null, null, null)))
        ChatTestStack.waitFor { (viewModel.getState().value as? ChannelEditState.Edit)?.users?.size == 3 }
        viewModel.onCommand(ChannelEvent.OnDismiss)
        // The server is queried only after Finished, so it must already hold the edited membership
        // rather than the original one.
        ChatTestStack.waitFor { viewModel.getState().value is ChannelEditState.Finished }

        val members = stack.stream.queryChannel("messaging", channelId, QueryChannelRequest()).execute().data().members
        // The expected set is the creator, the owner and the added user; the deleted colleague
        // must be gone.
        assertEquals(setOf("bob-$me", me, "carol-$me"), members.map { it.user.id }.toSet())
    }
}
