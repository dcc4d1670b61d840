/*
 * Lists the inputs the share flow reacts to as one sealed hierarchy, so a handler can match all of
 * them exhaustively with when. Two events start the flow. One gives only a content id. The other
 * also gives the shareable values. Later events report changed input text, a share request, the
 * sign-in outcome, dismissal, and that a given view effect was handled.
 */
package com.calvinor.android.features.socialadvocacy.sharer.state

import com.calvinor.android.features.base.model.SocialNetworkAccess
import com.calvinor.android.features.base.model.SocialNetworkCapability
import com.calvinor.android.features.socialadvocacy.dashboard.SocialNetworkData

sealed class ShareEvent {
    data class InitWithContentId(
        val organizationId: String,
        val socialNetworkAccess: SocialNetworkAccess?,
        val socialNetworkCapability: SocialNetworkCapability,
        val socialNetworkData: SocialNetworkData,
        val contentId: String
    ) : ShareEvent()

    /**
     * Unlike InitWithContentId, this carries the content's title, URL, image URLs and suggested
     * comment, each of which may be null.
     */
    data class InitWithShareableValues(
        val organizationId: String,
        val socialNetworkAccess: SocialNetworkAccess?,
        val socialNetworkCapability: SocialNetworkCapability,
        val socialNetworkData: SocialNetworkData,
        val shareableContentId: String,
        val title: String?,
        val shareableUrl: String?,
        val imageUrlList: List<String>?,
        val suggestComment: String?
    ) : ShareEvent()

    data class InputChanged(val inputText: String?) : ShareEvent()
    object ShareRequested : ShareEvent()
    /**
     * errorMessage defaults to null, so a successful sign-in needs only success = true.
     */
    data class SignInResult(val success: Boolean, val errorMessage: String? = null) : ShareEvent()
    object Dismissed : ShareEvent()
    data class ViewEffectHandled(val viewEffect: ShareViewEffect): ShareEvent()
}
