package com.calvinor.android.features.socialadvocacy.sharer.state

import com.calvinor.android.features.base.model.SocialNetworkAccess
import com.calvinor.android.features.base.model.SocialNetworkCapability
import com.calvinor.android.features.socialadvocacy.dashboard.ShareContentError
import com.calvinor.android.features.socialadvocacy.dashboard.ShareableContent
import com.calvinor.android.features.socialadvocacy.dashboard.SocialAdvocacyError
import com.calvinor.android.features.socialadvocacy.dashboard.SocialNetworkData

/**
 * Object responsible for managing the updates of the different possible states.
 *
 */
object SharerStateReducer {

    /**
     * Create the initial [SocialSharerViewModelState] for the view model
     * @param organizationId the organization id this sharer is used for
     * @param socialNetworkData the data about the social network this sharer must handle
     * @param socialNetworkCapability the capabilities of the social network this sharer must handle
     * @param socialNetworkAccess nullable link to the social network account to use for this share
     * @param contentId the id of the content to load
     */
    fun createInitialState(
        organizationId: String,
        socialNetworkData: SocialNetworkData,
        socialNetworkCapability: SocialNetworkCapability,
        socialNetworkAccess: SocialNetworkAccess?,
        contentId: String,
    ): SocialSharerViewModelState =
        SocialSharerViewModelState(
            organizationId = organizationId,
            socialNetworkData = socialNetworkData,
            socialNetworkCapability = socialNetworkCapability,
            contentState = ShareContentState.NotAvailable(contentId),
            signInState = socialNetworkAccess?.let {
                // A null access starts the sharer signed out.
                SignInState.Connected(
                    socialNetworkAccess = socialNetworkAccess,
                )
            }
                ?: SignInState.SignedOut,
            composeState = ShareAvailability.Unavailable,
            shareState = ShareStatus.Loading,
        )

    /**
     * Create an initial [SocialSharerViewModelState] from a known [ShareableContent].
     * @param organizationId the organization id this sharer is used for
     * @param socialNetworkData the data about the social network this sharer must handle
     * @param socialNetworkCapability the capabilities of the social network this sharer must handle
     * @param shareableContentId the shareableContentId used for this contentId
     * @param title the content title to show to the user
     * @param shareableUrl the content url
     * @param imageUrlList the content image urls
     * @param socialNetworkAccess nullable link to the social network account to use for this share
     * @param suggestComment the suggested share message
     */
    internal fun createComposeState(
        organizationId: String,
        socialNetworkData: SocialNetworkData,
        socialNetworkCapability: SocialNetworkCapability,
        socialNetworkAccess: SocialNetworkAccess?,
        shareableContentId: String,
        title: String?,
        shareableUrl: String?,
        imageUrlList: List<String>?,
        suggestComment: String?,
    ): SocialSharerViewModelState {
        // The draft starts from the suggested comment, so a valid suggestion makes sharing
        // available at once.
        val composeState = buildComposeDraft(
            socialNetworkCapability = socialNetworkCapability,
            message = suggestComment,
        )
        return SocialSharerViewModelState(
            organizationId = organizationId,
            socialNetworkData = socialNetworkData,
            socialNetworkCapability = socialNetworkCapability,
            contentState = ShareContentState.Available(
                shareableContentId = shareableContentId,
                title = title,
                shareableUrl = shareableUrl,
                imageUrlList = imageUrlList,
                suggestComment = suggestComment,
            ),
            signInState = socialNetworkAccess?.let { SignInState.Connected(socialNetworkAccess = socialNetworkAccess) }
                ?: SignInState.SignedOut,
            composeState = composeState,
            shareState = resolveShareStatus(composeState = composeState),
        )
    }

    /**
     * A null socialNetworkShare gives a null limit, so no length restriction and no visible count.
     * The draft is rebuilt from scratch, so no messageError from an earlier draft is carried over.
     */
    private fun buildComposeDraft(socialNetworkCapability: SocialNetworkCapability, message: String?): ShareAvailability {
        val messageLimit = socialNetworkCapability.socialNetworkShare?.maxCommentLength
        return ShareAvailability.Available(
            message = message,
            messageLimit = messageLimit,
            isCountVisible = isCountVisible(message = message, messageLimit = messageLimit),
        )
    }

    // The count is shown once the message exceeds 75% of the limit
    private fun isCountVisible(message: String?, messageLimit: Int?): Boolean =
        messageLimit != null && (message?.length ?: 0) > messageLimit * 0.75f

    /**
     * Idle only when the draft is Available with a valid message; every other case, including an
     * Unavailable draft, maps to Loading, which keeps the share action off.
     */
    private fun resolveShareStatus(composeState: ShareAvailability): ShareStatus {
        return if (composeState.canShare()) ShareStatus.Idle else ShareStatus.Loading
    }

    private fun ShareAvailability.canShare(): Boolean =
        this is ShareAvailability.Available &&
            isMessageValid(
                message = this.message,
                messageLimit = this.messageLimit,
            )

    /**
     * A null or blank message is never valid. A null limit means no length restriction; otherwise
     * the length must not exceed it, e.g. limit 280: 280 chars is valid, 281 is not.
     */
    private fun isMessageValid(message: String?, messageLimit: Int?): Boolean =
        message.isNullOrBlank().not() &&
            messageLimit?.let { message?.let { message.length <= messageLimit } ?: false } ?: true

    /**
     * Call this method to update the social share message.
     * @param viewModelState the current state of the viewModel
     * @param message the new share message value
     */
    fun updateMessage(
        viewModelState: SocialSharerViewModelState,
        message: String?,
    ): SocialSharerViewModelState {
        // Editing is only allowed when signed in and with content loaded; otherwise this throws
        // IllegalStateException.
        check(
            viewModelState.signInState is SignInState.Connected &&
                viewModelState.contentState is ShareContentState.Available,
        ) {
            "User can’t edit the message with following states: signInState=${viewModelState.signInState} contentState=${viewModelState.contentState}"
        }
        val composeState = buildComposeDraft(
            socialNetworkCapability = viewModelState.socialNetworkCapability,
            message = message,
        )
        // The status follows the edited message, so an invalid message switches sharing off again.
        return viewModelState.copy(
            composeState = composeState,
            shareState = resolveShareStatus(composeState),
        )
    }

    /**
     * Apply ShareContentError when retrieve social network redirection has failed
     * @param errorsList the list of errors
     */
    fun applyErrors(
        viewModelState: SocialSharerViewModelState,
        errorsList: List<ShareContentError>,
    ): SocialSharerViewModelState {
        // Inactive content or application -> the share can't be tried again
        errorsList.firstOrNull {
            // These errors take precedence: the method returns at once, so any other error in the
            // same list is ignored.
            it.type == SocialAdvocacyError.INACTIVE_SHAREABLE_CONTENT ||
                it.type == SocialAdvocacyError.INACTIVE_SOCIAL_NETWORK_APPLICATION
        }?.let {
            return viewModelState.copy(
                shareState = ShareStatus.Error(it.title, canShareAgain = false),
            )
        }

        var newViewModelState = viewModelState

        // Too long comment -> the message field has an error
        errorsList.firstOrNull { it.type == SocialAdvocacyError.TOO_LONG_COMMENT }?.let { error ->
            val composeState = viewModelState.composeState
            // The message error is only set on an existing Available draft; an Unavailable draft
            // leaves the state unchanged.
            if (composeState is ShareAvailability.Available) {
                val erroneousComposeState = composeState.copy(
                    messageError = error.title,
                )
                newViewModelState = viewModelState.copy(
                    composeState = erroneousComposeState,
                    shareState = resolveShareStatus(erroneousComposeState),
                )
            }
        }

        // Unauthorized, missing or expired access -> need to sign in again
        errorsList.firstOrNull {
            it.type == SocialAdvocacyError.UNAUTHORIZED_ACCESS ||
                it.type == SocialAdvocacyError.NO_SOCIAL_NETWORK_ACCESS ||
                it.type == SocialAdvocacyError.EXPIRED_SOCIAL_NETWORK_ACCESS
        }?.let {
            // Dropping to SignedOut forces a new sign-in before another share attempt.
            newViewModelState = newViewModelState.copy(
                signInState = SignInState.SignedOut,
                shareState = resolveShareStatus(viewModelState.composeState),
            )
        }

        // A Shared status must not survive an error report, so it is recomputed from the current
        // draft.
        if (newViewModelState.shareState is ShareStatus.Shared) {
            return newViewModelState.copy(
                shareState = resolveShareStatus(newViewModelState.composeState),
            )
        }
        return newViewModelState
    }

    /**
     * Update the current [SocialSharerViewModelState.shareState].
     * @param shareState the new [ShareStatus] to apply
     */
    internal fun withShareStatus(
        viewModelState: SocialSharerViewModelState,
        shareState: ShareStatus,
    ): SocialSharerViewModelState = viewModelState.copy(
        shareState = shareState,
    )

    /**
     * Update internal state according to New [ShareableContent].
     * @param shareableContent the retrieved ShareableContent
     */
    fun applyShareableContent(
        viewModelState: SocialSharerViewModelState,
        shareableContent: ShareableContent,
    ): SocialSharerViewModelState {
        // Only link content is supported; any other type throws IllegalStateException.
        check(shareableContent is ShareableContent.ShareableLink) {
            "unexpected shareable content. Not ShareableContent.Link:\n$shareableContent"
        }
        // Once content is Available it is matched by shareable id; before that it is matched by
        // the content id given at creation.
        when (val currentContentId = viewModelState.contentState) {
            is ShareContentState.Available ->
                check(
                    currentContentId.shareableContentId == shareableContent.id,
                ) {
                    "ShareableContent id mismatched\nGiven ShareableContent does not correspond to the current one"
                }
            is ShareContentState.NotAvailable ->
                check(
                    currentContentId.contentId == shareableContent.contentInternalId,
                ) {
                    "contentInternalId mismatched\nGiven ShareableContent does not correspond to the current contentId"
                }
        }
        // The suggested comment is chosen per social network key and also becomes the initial
        // draft message.
        val suggestedComment = shareableContent.getMediaForSocialNetwork(viewModelState.socialNetworkData.key)
        return viewModelState.copy(
            contentState = ShareContentState.Available(
                shareableContentId = shareableContent.id,
                title = shareableContent.title?.value,
                shareableUrl = shareableContent.shareableUrl?.value,
                imageUrlList = listOfNotNull(shareableContent.imageUrl?.value),
                suggestComment = suggestedComment?.value,
            ),
            composeState = buildComposeDraft(
                socialNetworkCapability = viewModelState.socialNetworkCapability,
                message = suggestedComment?.value,
            ),
        ).let {
            // The status is derived from the new draft, so it needs the state with the new
            // composeState first.
            it.copy(shareState = resolveShareStatus(it.composeState))
        }
    }

    /**
     * Update internal state according to a new [SocialNetworkAccess]
     * @param socialNetworkAccess the SocialNetworkAccess holding the auth data to the provided social network
     */
    fun applySocialNetworkAccess(
        viewModelState: SocialSharerViewModelState,
        socialNetworkAccess: SocialNetworkAccess,
    ): SocialSharerViewModelState {
        // The access must belong to this sharer's network; a mismatch throws. The share status is
        // left as it is.
        check(socialNetworkAccess.socialNetworkId == viewModelState.socialNetworkData.key) {
            "socialNetworkId mismatched\nGiven SocialNetworkAccess does not correspond to the current SocialNetworkData"
        }
        return viewModelState.copy(
            signInState = SignInState.Connected(
                socialNetworkAccess = socialNetworkAccess,
            ),
        )
    }

    /**
     * If the current share state is an error that can be tried again, resets the share state according to the
     * current compose state
     */
    fun retryShare(viewModelState: SocialSharerViewModelState): SocialSharerViewModelState {
        // In case of error, reset the share state. Else do nothing
        (viewModelState.shareState as? ShareStatus.Error)?.let { shareState ->
            check(shareState.canShareAgain) { "User can't try again with current state: $viewModelState" }

            // Only retryable errors reach this point; the status goes back to what the current
            // draft allows.
            return viewModelState.copy(
                shareState = resolveShareStatus(viewModelState.composeState),
            )
        }

        // Any state that is not an error is returned unchanged.
        return viewModelState
    }
}
