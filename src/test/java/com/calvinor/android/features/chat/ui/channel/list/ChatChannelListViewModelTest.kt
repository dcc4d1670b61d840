/*
 * Drives ChatChannelListViewModel against a ChatTestStack built for a fresh random user id, so
 * each test sees only the channels it set up itself. Channels are created through the stack's
 * static helpers before the owner's stack exists. Then a ConnectCommand is sent and the test polls
 * state until it becomes OnData. LoadMoreCommand is sent only after that first OnData, since it
 * extends a list that must already be loaded.
 */
package com.calvinor.android.features.chat.ui.channel.list

import com.calvinor.android.chat.ChatTestStack
import com.calvinor.android.common3.SimpleLoadingState
import io.getstream.chat.android.client.models.Message
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ChatChannelListViewModelTest {

    @Test
    fun connectingListsTheChannelsTheOwnerIsAMemberOf() {
        // The random suffix makes every user id in this test unique, so channels created by other
        // tests or runs can't appear in this owner's list.
        val me = "alice-" + UUID.randomUUID()
        ChatTestStack.postAs("bob-$me", "Bob and Alice", "Hello Alice", listOf(me))
        // This channel's only named member is the first colleague. The assertion below that
        // exactly one channel is listed therefore checks that channels without the owner are left
        // out.
        ChatTestStack.postAs("carol-$me", "Carol and Bob", "Hello Bob", listOf("bob-$me"))
        val stack = ChatTestStack(me, "Alice Martin")
        val viewModel = ChatChannelListViewModel(stack.useCase, stack.repository, stack.connection, stack.watcher)

        viewModel.handleCommand(ChatChannelListCommand.ConnectCommand)
        // Connecting is asynchronous; waitFor keeps polling until the first page has turned the
        // state into OnData.
        ChatTestStack.waitFor { viewModel.state.value is ChannelListScreenState.OnData }

        val channels = (viewModel.state.value as ChannelListScreenState.OnData).channels
        assertEquals(listOf("Bob and Alice"), channels.map { it.name })
        assertEquals("Hello Alice", channels.single().messages.last().text)
        assertEquals(setOf(me, "bob-$me"), channels.single().members.map { it.user.id }.toSet())
    }

    @Test
    fun loadingMoreAfterAFullPageAddsTheNextChannelsOnce() {
        val me = "alice-" + UUID.randomUUID()
        // one channel more than a page of 25, all from one colleague, so that no other test's user list grows
        val bob = ChatTestStack.join("bob-$me", "Bob")
        repeat(26) {
            val id = UUID.randomUUID().toString()
            bob.createChannel("messaging", id, listOf(me), mapOf<String?, Any?>("name" to "Channel $it")).execute()
            bob.sendMessage("messaging", id, Message("Hello $it")).execute()
        }
        val stack = ChatTestStack(me, "Alice Martin")
        val viewModel = ChatChannelListViewModel(stack.useCase, stack.repository, stack.connection, stack.watcher)
        viewModel.handleCommand(ChatChannelListCommand.ConnectCommand)
        ChatTestStack.waitFor { viewModel.state.value is ChannelListScreenState.OnData }

        viewModel.handleCommand(ChatChannelListCommand.LoadMoreCommand)
        // Waiting for loadMore to be Idle is how the test knows the extra page has been handled
        // before it reads the list.
        ChatTestStack.waitFor { (viewModel.state.value as? ChannelListScreenState.OnData)?.loadMore is SimpleLoadingState.Idle }

        val channels = (viewModel.state.value as ChannelListScreenState.OnData).channels
        assertEquals((0 until 26).map { "Channel $it" }.toSet(), channels.map { it.name }.toSet())
        // The set check alone would pass even if a channel were appended twice. The size of 26
        // rules that out, since any duplicate would push it above 26.
        assertEquals(26, channels.size)
    }
}
