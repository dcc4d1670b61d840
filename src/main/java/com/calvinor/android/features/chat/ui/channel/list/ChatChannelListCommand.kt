/*
 * Commands the channel list screen sends to ChatChannelListViewModel; each is a stateless
 * singleton that handleCommand dispatches on.
 */
package com.calvinor.android.features.chat.ui.channel.list

sealed class ChatChannelListCommand {
    object ConnectCommand : ChatChannelListCommand()

    object DisconnectCommand : ChatChannelListCommand()

    object RefreshCommand : ChatChannelListCommand()

    object LoadMoreCommand : ChatChannelListCommand()

    object InitialLoadCommand : ChatChannelListCommand()

    object ClearCommand : ChatChannelListCommand()
}
