/*
 * Calls the REST API to load the social dashboard, load one shareable content item and share
 * content, and turns each HTTP outcome into a result type for the feature. Every method sends the
 * request, checks isSuccessful, and otherwise uses the error message read from the response. An
 * IOException is caught and becomes the network error string, while other exceptions propagate.
 * Context supplies the localized strings and the error message lookup. The formatter is used only
 * when dashboard results are turned into responses.
 */
package com.calvinor.android.features.socialadvocacy.mapper

import android.content.Context
import com.clarins.inside.android.R
import com.calvinor.android.api.RestApiService
import com.calvinor.android.common2.UserNameFormatter
import com.calvinor.android.features.socialadvocacy.dashboard.DashboardResponse
import com.calvinor.android.features.socialadvocacy.dashboard.DashboardResult
import com.calvinor.android.features.socialadvocacy.dashboard.ShareContentError
import com.calvinor.android.features.socialadvocacy.dashboard.ShareContentResult
import com.calvinor.android.features.socialadvocacy.dashboard.ShareResult
import com.calvinor.android.features.socialadvocacy.dashboard.toResponse
import com.calvinor.android.features.socialadvocacy.usecase.SocialAdvocacyService
import com.calvinor.android.http.model.request.GetSocialDashboardRequest
import com.calvinor.android.http.model.request.ShareContentRequest
import com.calvinor.android.http.model.request.ShareableContentRequest
import com.calvinor.android.http.model.response.ApiErrorResponseApiV2
import java.io.IOException

/**
 * Class that implements [SocialAdvocacyService]. It is responsible of mapping the network responses
 * to business responses.
 */
class SocialAdvocacyRepositoryImpl(
    private val apiClient: RestApiService,
    private val context: Context,
    private val userImageUrlBuilder: UserNameFormatter
) : SocialAdvocacyService {

    /**
     * Both success and error results go through toResponse with the formatter, so an I/O failure
     * still yields a DashboardResponse rather than an exception.
     */
    override fun loadSocialDashboard(organizationId: String, maxResults: Int, cursor: String?): DashboardResponse {
        return try {
            val response = apiClient.getSocialDashboard(organizationId, GetSocialDashboardRequest(maxResults = maxResults, cursor = cursor))
            // The message is read before the success check, so it is computed on success as well
            // but only used when the call failed.
            val errorMessage = response.errorMessage(context)
            val dashboardResult = when {
                response.isSuccessful() -> DashboardResult.Success(response.body())
                // Without a message from the response, the generic client error string is used
                // instead.
                errorMessage != null -> DashboardResult.Error(errorMessage)
                else -> DashboardResult.Error(context.getString(R.string.ui_error_genericClient))
            }
            dashboardResult.toResponse(userImageUrlBuilder)
        } catch (error: IOException) {
            DashboardResult.Error(context.getString(R.string.ui_error_network))
                .toResponse(userImageUrlBuilder)
        }
    }

    /**
     * Looks up shareable content by organization and internal content id, and keeps only the first
     * returned item.
     */
    override fun loadSocialNetworkStatus(organizationId: String, contentInternalId: String): ShareResult {
        return try {
            val response =
                apiClient.getShareableContent(ShareableContentRequest(organizationId = organizationId, contentInternalId = contentInternalId))
            val error = response.errorMessage(context)
            // A missing body, a missing items list or an empty list gives null, which turns even a
            // successful response into an error.
            val shareableContent = response.body()
                ?.items
                ?.firstOrNull()
                ?.toModel()

            when {
                response.isSuccessful() && shareableContent != null -> {
                    ShareResult.Success(shareableContent)
                }
                error != null -> ShareResult.Error(error)
                else -> ShareResult.Error(context.getString(R.string.ui_error_genericClient))
            }
        } catch (error: IOException) {
            ShareResult.Error(context.getString(R.string.ui_error_network))
        }
    }

    /**
     * Sends a share request for one content item to one social network, with shareText as the
     * comment.
     */
    override fun loadSocialFeed(
        organizationId: String,
        shareableContentId: String,
        socialNetworkId: String,
        shareText: String
    ): ShareContentResult {
        return try {
            val response = apiClient.shareContent(
                organizationId,
                ShareContentRequest(
                    shareableContentId = shareableContentId,
                    socialNetworkId = socialNetworkId,
                    comment = shareText
                )
            )
            return if (response.isSuccessful()) {
                ShareContentResult.Success
            } else {
                // Unlike the other two methods, there is no generic fallback here: the message is
                // passed on even when it is null.
                val errorMessage = response.errorMessage(context)
                // Only an error body of type ApiErrorResponseApiV2 can yield coded errors; any
                // other body leads to an empty list.
                val errorResponse = response.errorBody() as? ApiErrorResponseApiV2
                // Each error whose code is recognized becomes a ShareContentError carrying its
                // title, and unrecognized codes are dropped. For example, one too_long_comment
                // code plus one unlisted code give a one-element list.
                val errors = errorResponse
                    ?.errors
                    ?.mapNotNull { error ->
                        error.code.toShareContentErrorType()?.let {
                            ShareContentError(error.title, it)
                        }
                    }
                    .orEmpty()
                ShareContentResult.Error(errorMessage, errors)
            }
        } catch (error: IOException) {
            // A network failure carries no coded errors, so the list is empty.
            ShareContentResult.Error(context.getString(R.string.ui_error_network), emptyList())
        }
    }
}
