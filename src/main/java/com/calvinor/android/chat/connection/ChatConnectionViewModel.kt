/*
 * Tracks the chat connection as two parts of one state value. The user state is driven by this
 * class's own connect sequence, and the socket state is driven by events from the chat client.
 * connectIfDisconnected sets the user state to Connecting and fetches the chat params. On success
 * it connects with them, and the listener then records Connected or ConnectionFailed. Every update
 * copies the current value and changes only its own part, so the two parts don't overwrite each
 * other. Observers read the combined state through the LiveData.
 */
package com.calvinor.android.chat.connection

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.chat.model.ChatConnectionData
import com.calvinor.android.chat.model.ChatConnectionState
import com.calvinor.android.chat.model.ChatOwnerParam
import com.calvinor.android.chat.model.SocketConnectionStatus
import com.calvinor.android.chat.model.ConnectionUpdate
import com.calvinor.android.usecase.SimpleTask
import io.getstream.chat.android.client.events.ConnectedEvent
import io.getstream.chat.android.client.events.ConnectingEvent
import io.getstream.chat.android.client.events.DisconnectedEvent
import kotlin.properties.Delegates

class ChatConnectionViewModel(
    private val chatConnectionUseCase: ChatConnectionUseCase,
    chatRemoteDataSource: ChatClient) {
    // Every assignment is logged; only real changes are pushed to the LiveData.
    private var _connectionState: ChatConnectionState by Delegates.observable(
        ChatConnectionState(
            ConnectionUpdate.Idle,
            SocketConnectionStatus.Disconnected
        )
    ) { _, oldValue, newValue ->
        timber.log.Timber.v("Chat connection changed:$newValue")
        if (oldValue != newValue) {
            // postValue hands the value to the main thread, so task and client callbacks can
            // update state from any thread. Several posts made before delivery may reach observers
            // as only the last one.
            connectionStateLiveData.postValue(newValue)
        }
    }
    /**
     * This is declared after the delegate and before the init block that registers the observer.
     * So the change callback, which uses this field, cannot run before it is set.
     */
    private var connectionStateLiveData = MutableLiveData(_connectionState)

    fun getConnectionStateLiveData(): LiveData<ChatConnectionState> = connectionStateLiveData

    init {
        // Only the three socket events change the state, and only its socketState part. Any other
        // event type is ignored. A Connected event also records the connection id.
        chatRemoteDataSource.addConnectionObserver { event ->
            when (event) {
                is ConnectingEvent ->
                    _connectionState = _connectionState.copy(socketState = SocketConnectionStatus.Connecting)
                is DisconnectedEvent ->
                    _connectionState = _connectionState.copy(socketState = SocketConnectionStatus.Disconnected)
                is ConnectedEvent ->
                    _connectionState = _connectionState.copy(socketState = SocketConnectionStatus.Connected(event.connectionId))
                else -> {}
            }
        }
    }

    fun connectIfDisconnected() {
        // A new attempt starts only from Idle or after a failure. While Connecting or
        // Connected, repeated calls do nothing.
        if (_connectionState.userState == ConnectionUpdate.Idle ||
            _connectionState.userState is ConnectionUpdate.ConnectionFailed) {
            // The state stays Connecting until the fetch error callback or the connect listener
            // replaces it.
            _connectionState = _connectionState.copy(userState = ConnectionUpdate.Connecting)
            fetchChatParams()
        }
    }

    private fun connect(chatOwnerParams: ChatOwnerParam) {
        // The listener's outcome replaces only userState, so socketState keeps whatever the client
        // events last set.
        chatConnectionUseCase.connect(chatOwnerParams, object : ReadListener {
            override fun onSuccess(data: ChatConnectionData) {
                _connectionState = _connectionState.copy(userState = ConnectionUpdate.Connected(data.user))
            }

            override fun onError(error: ErrorMessage) {
                _connectionState = _connectionState.copy(userState = ConnectionUpdate.ConnectionFailed(error))
            }
        })
    }

    private fun fetchChatParams() {
        chatConnectionUseCase.fetchChatParams(object : SimpleTask.SimpleCallback<ChatParamsUseCase.ChatParamsResponse> {
            override fun onSuccess(response: ChatParamsUseCase.ChatParamsResponse) {
                connect(response.param)
            }

            // The fetch error arrives as plain text and is wrapped in an ErrorMessage. This gives
            // both failure paths the same ConnectionFailed shape, and a later
            // connectIfDisconnected call can retry from it.
            override fun onError(error: String) {
                _connectionState = _connectionState.copy(
                    userState = ConnectionUpdate.ConnectionFailed(
                        ErrorMessage.fromText(error))
                )
            }
        })
    }
}
