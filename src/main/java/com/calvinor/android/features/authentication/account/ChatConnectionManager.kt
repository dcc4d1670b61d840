package com.calvinor.android.features.authentication.account

import com.calvinor.android.chat.connection.ChatConnectionUseCase
import com.calvinor.android.chat.connection.ChatParamsUseCase.ChatParamsResponse
import com.calvinor.android.features.authentication.login.AuthFlowObserver
import com.calvinor.android.usecase.SimpleTask.SimpleCallback

/**
 * An [AuthFlowObserver] that connects/disconnects the current user to chat.
 *
 * @property chatConnectionUseCase the use case used to connect/disconnect the chat.
 */
class ChatConnectionManager(
    private val chatConnectionUseCase: ChatConnectionUseCase
) : AuthFlowObserver {

    override fun onStart() {
        // Chat is only connected after its parameters have been fetched.
        chatConnectionUseCase.fetchChatParams(object : SimpleCallback<ChatParamsResponse> {
            override fun onSuccess(response: ChatParamsResponse) {
                chatConnectionUseCase.connect(response.param)
            }

            // A failed fetch leaves chat disconnected; no retry or error report happens here.
            override fun onError(error: String) {
                // Not connected
            }
        })
    }

    /**
     * Disconnects whether or not onStart managed to connect.
     */
    override fun onStop() {
        chatConnectionUseCase.disconnect()
    }
}
