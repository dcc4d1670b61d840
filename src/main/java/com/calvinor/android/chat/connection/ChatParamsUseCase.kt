/*
 * Works out the ChatOwnerParam used to connect to chat. It reads the current owner from the local
 * source and reports an error if there is none. An owner with user directory v2 gets a remote
 * profile lookup, and the locally mapped params are used when that lookup isn't a Success. Other
 * owners use the local mapping directly. The chosen params are delivered through notifySuccess.
 */
package com.calvinor.android.chat.connection

import com.calvinor.android.features.authentication.login.SocialNetworkViewModel
import com.calvinor.android.chat.model.ChatOwnerParam
import com.calvinor.android.chat.model.ChatOwnerResult
import com.calvinor.android.usecase.BaseTask
import com.calvinor.android.usecase.SimpleTask

class ChatParamsUseCase(
    private val ownerLocalDataSource: SocialNetworkViewModel,
    private val chatParamRemoteDataSource: ProfileSource) :
    SimpleTask<ChatParamsUseCase.ChatParamsRequest, ChatParamsUseCase.ChatParamsResponse>(
        ChatParamsUseCase.ChatParamsRequest) {

    /**
     * Two responses are equal when their params are equal, and the hash is taken from the param
     * alone to match.
     */
    class ChatParamsResponse(val param: ChatOwnerParam) : BaseTask.ResponseValues {
        override fun hashCode(): Int = this.param.hashCode()
        override fun equals(other: Any?): Boolean {
            return this === other || other is ChatParamsResponse && param == other.param
        }
        override fun toString(): String = "ResponseValue(param=$param)"
    }

    /**
     * The request carries no data, so the single object is passed to the task constructor.
     */
    object ChatParamsRequest : SimpleTask.SimpleRequestValues

    override fun run(requestValues: ChatParamsRequest) {
        val owner = ownerLocalDataSource.state
        if (owner == null) {
            notifyError(error = "An error occurred")
            return
        }
        // Remote params are only fetched for user directory v2; otherwise they are built from the local owner.
        val chatParams = when {
            owner.hasUserDirectoryV2 -> {
                // fetchUserProfile returns its result directly, so run waits on the remote call on
                // whatever thread the task handler uses.
                val ownerResponse = chatParamRemoteDataSource
                    .fetchUserProfile(owner.account.id, owner.organization.id)
                if (ownerResponse is ChatOwnerResult.Success) {
                    ownerResponse.ownerParam
                } else AuthUserMapper.map(owner)
            }
            else -> AuthUserMapper.map(owner)
        }
        val response = ChatParamsResponse(chatParams)
        notifySuccess(response)
    }
}
