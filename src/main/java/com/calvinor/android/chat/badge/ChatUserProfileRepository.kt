/*
 * Fetches the chat token and a chat owner's profile through the REST client, and turns each
 * response into a Success or Error result. A failed response becomes an Error holding the server's
 * message, or a generic client message when the server gives none. An IOException becomes the
 * network error message. Each call blocks the caller's thread until the client returns.
 */
package com.calvinor.android.chat.badge

import android.content.Context
import com.clarins.inside.android.R
import com.calvinor.android.api.RestApiService
import com.calvinor.android.chat.connection.ProfileSource
import com.calvinor.android.chat.model.ChatOwnerParam
import com.calvinor.android.chat.model.ChatOwnerResult
import com.calvinor.android.chat.model.TokenResult
import com.calvinor.android.features.user.directory.converters.toUserProfile
import com.calvinor.android.http.model.request.UserProfileGetRequest
import java.io.IOException

class ChatUserProfileRepository(
    private val context: Context,
    private val client: RestApiService
) : ProfileSource {
    override fun getToken(): TokenResult {
        return try {
            val result = client.getChatToken()
            // The error message is read before success is checked, but it is used only in the else
            // branch.
            val error = result.getErrorMessage(context)
            when {
                result.isSuccessful() -> {
                    // On success, the token is read from body().chatToken.token.
                    val chatToken = result.body().chatToken.token
                    TokenResult.Success(chatToken)
                }
                else ->
                    error?.let {
                        TokenResult.Error(it)
                    } ?: TokenResult.Error(context.getString(R.string.ui_error_genericClient))
            }
        } catch (e: IOException) {
            // Only IOException is caught here. Any other exception from the client propagates to
            // the caller.
            TokenResult.Error(
                context.getString(
                    R.string.ui_error_network
                )
            )
        }
    }

    override fun fetchUserProfile(ownerId: String, organizationId: String): ChatOwnerResult {
        return try {
            val apiResult = client.getUserProfile(
                UserProfileGetRequest(
                    id = ownerId,
                    organizationId = organizationId
                )
            )
            // Same mapping as getToken: a server error message if present, else
            // generic, and network failures become ui_error_network.
            val error = apiResult.getErrorMessage(context)

            when {
                apiResult.isSuccessful() -> {
                    // toUserProfile converts the raw profile, and only the id, full name and job
                    // title are kept for the chat owner.
                    val userProfile = toUserProfile(apiResult.body().userProfile)
                    ChatOwnerResult.Success(
                        ChatOwnerParam(
                            userProfile.id,
                            userProfile.fullName,
                            userProfile.jobTitle
                        )
                    )
                }
                else ->
                    error?.let {
                        ChatOwnerResult.Error(it)
                    } ?: ChatOwnerResult.Error(context.getString(R.string.ui_error_genericClient))
            }
        } catch (e: IOException) {
            ChatOwnerResult.Error(
                context.getString(
                    R.string.ui_error_network
                )
            )
        }
    }
}
