/*
 * Turns incoming new-message events into system notifications for channels that are not in the
 * watched list. Once startWatching is called, the class observes the connection-state LiveData. On
 * each transition into Connected, it registers a single new-message listener on the chat client.
 * watchChannel and unwatchChannel maintain watchedChannels, and the listener checks each event's
 * type/id pair against that list. For an unlisted channel, the listener queries the channel with
 * one message and passes a ShowNotificationRequest to ShowNotificationUseCase through the task
 * handler.
 */
package com.calvinor.android.chat.badge

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.calvinor.android.chat.connection.ChatClient
import com.calvinor.android.chat.connection.ChatEventListener
import com.calvinor.android.chat.connection.NotificationSink
import com.calvinor.android.chat.connection.Resolver
import com.calvinor.android.chat.connection.ShowNotificationUseCase
import com.calvinor.android.chat.connection.TokenListener
import com.calvinor.android.chat.model.ChatChannel
import com.calvinor.android.chat.model.ChatConnectionState
import com.calvinor.android.chat.model.ConnectionStatus
import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.usecase.TaskHandler
import io.getstream.chat.android.client.api.models.QueryChannelRequest
import io.getstream.chat.android.client.events.ChatEvent
import io.getstream.chat.android.client.events.NewMessageEvent

class ChatChannelWatcher(
    private val connectionStateLiveData: LiveData<ChatConnectionState>,
    private val chatRemoteDataSource: ChatClient,
    private val chatUserImageUrlBuilder: Resolver,
    private val notificationManager: NotificationSink,
    private val notificationTaskHandler: TaskHandler
) : TokenListener {

    /**
     * Guards startWatching so the forever-observer is attached at most once. It is never reset,
     * and the observer is never removed.
     */
    private var started: Boolean = false
    /**
     * Last seen connection status. It is null until the first state arrives, so the first
     * Connected state also counts as a transition.
     */
    private var connectionState: ConnectionStatus? = null

    // channelType to channelId
    private val watchedChannels = mutableListOf<Pair<String, String>>()

    /**
     * check throws IllegalStateException for any event other than NewMessageEvent. Events from
     * channels in watchedChannels produce no notification, and a failed channel query is dropped
     * silently in onError.
     */
    private val newMessageListener: (ChatEvent) -> Unit = { event: ChatEvent ->
        check(event is NewMessageEvent)
        if (!watchedChannels.contains(event.channelType to event.channelId)) {
            chatRemoteDataSource.queryChannel(
                event.channelType,
                event.channelId,
                QueryChannelRequest().withMessages(1),
                object : ChatEventListener {
                    override fun onSuccess(chatChannel: ChatChannel) {
                        showNotification(

                            ShowNotificationUseCase.ShowNotificationRequest(
                                sender = event.user.toUserModel(chatUserImageUrlBuilder),
                                messageId = event.message.id,
                                message = event.message.text,
                                createdAt = event.createdAt,
                                channel = chatChannel

                            )

                        )
                    }

                    override fun onError(error: ErrorMessage) {}
                }
            )
        }
    }

    private fun showNotification(request: ShowNotificationUseCase.ShowNotificationRequest) {
        val notificationTask = ShowNotificationUseCase(request, notificationManager)
        notificationTaskHandler.execute(notificationTask, null)
    }

    private fun registerListeners() {
        // Removing before adding keeps exactly one registration of this listener, even though
        // every reconnect calls this method. Without it, each reconnect would add another copy and
        // one message would be notified several times.
        chatRemoteDataSource.removeNewMessageObserver(newMessageListener)
        chatRemoteDataSource.addNewMessageObserver(newMessageListener)
    }

    override fun watchChannel(channelType: String, channelId: String) {
        // watchedChannels is a list, not a set. Adding the same pair twice therefore needs two
        // unwatch calls, because remove drops only the first match.
        watchedChannels.add(channelType to channelId)
    }

    override fun unwatchChannel(channelType: String, channelId: String) {
        watchedChannels.remove(channelType to channelId)
    }

    override fun startWatching() {
        if (!started) {
            started = true
            connectionStateLiveData.observeForever(
                object : Observer<ChatConnectionState> {
                    override fun onChanged(state: ChatConnectionState) {

                        when {
                            // Only the edge from not-Connected to Connected registers listeners.
                            // Repeated Connected states leave them as they are.
                            this@ChatChannelWatcher.connectionState !is ConnectionStatus.Connected &&
                                state.connectionState is ConnectionStatus.Connected -> {
                                registerListeners()
                            }
                        }
                        this@ChatChannelWatcher.connectionState = state.connectionState
                    }
                }
            )
        }
    }
}
