/*
 * Checks that a message typed into ConversationViewModel reaches both its screen state and the
 * chat backend. The test user opens a channel another user has already posted in, waits until the
 * client is connected and the screen has data, then types and sends. It checks the screen's order,
 * newest first, against the stored order, oldest first, with each message's author.
 */
package com.calvinor.android.features.chat.ui.channel.details

import com.calvinor.android.chat.ChatTestStack
import io.getstream.chat.android.client.api.models.QueryChannelRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ConversationViewModelTest {

    @Test
    fun sentMessageReachesTheChannelAndTheScreen() {
        val me = "alice-" + UUID.randomUUID()
        // The other user creates the channel with the test user as a member and posts its first
        // message; the returned id is the one the view model is given below.
        val channelId = ChatTestStack.postAs("bob-$me", "Bob and Alice", "Hello Alice", listOf(me))
        val stack = ChatTestStack(me, "Alice Martin")
        val viewModel = ConversationViewModel(stack.repository, stack.connection, stack.resolver, stack.watcher)

        viewModel.onCommand(ConversationEvent.Init(channelId, "messaging"))
        // Typing before both the client user and the OnData state exist would send from a screen
        // that has not loaded yet, so the test waits for both.
        ChatTestStack.waitFor {
            stack.stream.getCurrentUser() != null && viewModel.screenStateLive.value is ChannelDetailsState.OnData
        }
        viewModel.onCommand(ConversationEvent.ChangeMessageText("Hi Bob"))
        viewModel.onCommand(ConversationEvent.Send)
        // The input field going back to an empty string is what marks the send as finished here.
        ChatTestStack.waitFor { viewModel.messageInputValue.value == "" }

        val state = viewModel.screenStateLive.value as ChannelDetailsState.OnData
        assertEquals(listOf("Hi Bob", "Hello Alice"), state.messages.map { it.text })
        assertFalse(state.isSending)
        val stored = stack.stream.queryChannel("messaging", channelId, QueryChannelRequest().withMessages(10)).execute().data()
        assertEquals(listOf("Hello Alice" to "bob-$me", "Hi Bob" to me), stored.messages.map { it.text to it.user.id })
    }
}
