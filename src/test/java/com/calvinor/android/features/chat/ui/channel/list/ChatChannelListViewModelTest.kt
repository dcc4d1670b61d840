package com.calvinor.android.features.chat.ui.channel.list

import com.calvinor.android.chat.ChatTestStack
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
        val me = "alice-" + UUID.randomUUID()
        ChatTestStack.postAs("bob-$me", "Bob and Alice", "Hello Alice", listOf(me))
        ChatTestStack.postAs("carol-$me", "Carol and Bob", "Hello Bob", listOf("bob-$me"))
        val stack = ChatTestStack(me, "Alice Martin")
        val viewModel = ChatChannelListViewModel(stack.useCase, stack.repository, stack.connection, stack.watcher)

        viewModel.handleCommand(ChatChannelListCommand.ConnectCommand)
        ChatTestStack.waitFor { viewModel.state.value is ChannelListScreenState.OnData }

        val channels = (viewModel.state.value as ChannelListScreenState.OnData).channels
        assertEquals(listOf("Bob and Alice"), channels.map { it.name })
        assertEquals("Hello Alice", channels.single().messages.last().text)
        assertEquals(setOf(me, "bob-$me"), channels.single().members.map { it.user.id }.toSet())
    }
}
