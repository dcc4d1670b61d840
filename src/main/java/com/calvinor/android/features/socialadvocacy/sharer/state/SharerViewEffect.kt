package com.calvinor.android.features.socialadvocacy.sharer.state

import android.content.Context
import androidx.annotation.StringRes
import com.calvinor.android.features.base.model.SocialNetworkAccess
import com.calvinor.android.features.socialadvocacy.dashboard.SocialNetworkData

/**
 * One-off events for the view, as opposed to the persistent state built by SharerStateReducer.
 */
sealed class SharerViewEffect {

    /**
     * Snapshot of everything the compose screen needs; socialNetworkAccess is non-null, so it is
     * only built for a connected user.
     */
    data class ComposeMessage(
        val shareableContentId: String,
        val title: String?,
        val shareableUrl: String?,
        val imageUrlList: List<String>?,
        val socialNetworkAccess: SocialNetworkAccess,
        val socialNetworkData: SocialNetworkData,
        /**
         * Contextual suggestion of message to send with the article
         */
        val message: String?,
        /**
         * Error status of the field
         */
        val messageError: String?,
        /**
         * Optional maximum length for combined comment. If null, no restriction is applied
         */
        val messageLimit: Int?,
        /**
         * Should the Share action be available. Typically, when the message limit is reached, we should not allow the
         * share.
         */
        val isShareable: Boolean,
        /**
         * Shall we print the characters count to the user
         */
        val isCountVisible: Boolean,
        val isLoading: Boolean,
    ) : SharerViewEffect()

    /**
     * Carries either a ready text or a string resource; message wins when both are set.
     */
    data class SharerError(
        val message: String? = null,
        @StringRes
        val messageResId: Int? = null,
        val canTryAgain: Boolean,
    ) : SharerViewEffect() {
        init {
            // At least one source of text is required, which is what lets resolveMessage read
            // messageResId without a null check.
            check(message != null || messageResId != null) {
                "Both message and messageResId cannot be null on SharerViewEffect.SharerError "
            }
        }

        /**
         * The resource is only looked up when message is null; init guarantees messageResId is
         * then set.
         */
        fun resolveMessage(context: Context) = message ?: context.getString(messageResId!!)
    }

    /**
     * Terminal outcomes carry no data, so single instances are enough.
     */
    object ShareDone : SharerViewEffect()

    object ShareCancelled : SharerViewEffect()

    object ShareDismissed : SharerViewEffect()
}
