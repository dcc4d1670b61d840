/*
 * Passes connect and disconnect straight through to the chat client, and runs the chat-parameter
 * lookup as a task on the task handler. The lookup result reaches the caller only through the
 * callback it passes in.
 */
package com.calvinor.android.chat.connection

import com.calvinor.android.features.authentication.login.SocialNetworkViewModel
import com.calvinor.android.chat.model.ChatOwnerParam
import com.calvinor.android.usecase.SimpleTask
import com.calvinor.android.usecase.TaskHandler

class ChatConnectionUseCase(
    private val ownerLocalDataSource: SocialNetworkViewModel,
    private val chatRemoteDataSource: ChatClient,
    private val chatParamRemoteDataSource: ProfileSource,
    private val remoteTaskHandler: TaskHandler) {
    fun connect(param: ChatOwnerParam, listener: ReadListener? = null) {
        chatRemoteDataSource.connect(param, listener)
    }

    fun disconnect() {
        chatRemoteDataSource.disconnect()
    }

    fun fetchChatParams(callback: SimpleTask.SimpleCallback<ChatParamsUseCase.ChatParamsResponse>) {
        // A new task is built on each call, so no request state is carried from one fetch to the
        // next.
        val useCase = ChatParamsUseCase(ownerLocalDataSource, chatParamRemoteDataSource)
        remoteTaskHandler.execute(useCase, callback)
    }
}
