/*
 * Models shareable content as a sealed base with two data-class variants, a link and a media list,
 * that supply the shared abstract properties. The base's two methods pick a suggested comment from
 * those properties.
 */
package com.calvinor.android.features.socialadvocacy.dashboard

import com.calvinor.android.common2.LocalizedText
import com.calvinor.android.util.date.Instant

/**
 * Closed set: every shareable content is either a ShareableLink or a ShareableMediaList.
 */
sealed class ShareableContent {

    abstract val id: String
    abstract val canShare: Boolean
    /**
     * This list is nullable and is searched by getMediaForSocialNetwork, while resolveDefaultMedia
     * searches resolvedSocialNetworks instead.
     */
    abstract val socialNetworks: List<SocialNetwork>?
    abstract val program: Program?
    abstract val suggestedComment: LocalizedText?
    abstract val resolvedSocialNetworks: List<ResolvedSocialNetwork>
    abstract val title: LocalizedText?
    abstract val topics: List<Topic>

    // Falls back to the first enabled social network with a non-blank comment when our own comment is blank.
    fun resolveDefaultMedia(): LocalizedText? {
        // A null comment and a blank value both take the fallback branch.
        return if (suggestedComment?.value.isNullOrBlank()) {
            // This returns null when no network is both enabled and non-blank. For example,
            // [disabled "Hi", enabled "", enabled "Go"] yields "Go".
            resolvedSocialNetworks.firstOrNull {
                it.sharingEnabled && !it.suggestedComment?.value.isNullOrBlank()
            }?.suggestedComment
        } else {
            suggestedComment
        }
    }

    /**
     * createdAt and isActive belong to each variant, not the base, so code must narrow to a
     * variant to read them.
     */
    data class ShareableLink(override val id: String,
                    val createdAt: Instant,
                    override val canShare: Boolean,
                    val isActive: Boolean,
                    override val socialNetworks: List<SocialNetwork>?,
                    override val program: Program?,
                    override val suggestedComment: LocalizedText?,
                    override val resolvedSocialNetworks: List<ResolvedSocialNetwork>,
                    override val title: LocalizedText?,
                    override val topics: List<Topic>,
                    val url: LocalizedText?,
                    val shareableUrl: LocalizedText?,
                    val contentInternalId: String?,
                    val description: LocalizedText?,
                    val imageUrl: LocalizedText?) : ShareableContent()

    data class ShareableMediaList(override val id: String,
                         val createdAt: Instant,
                         override val canShare: Boolean,
                         val isActive: Boolean,
                         override val socialNetworks: List<SocialNetwork>?,
                         override val program: Program?,
                         override val suggestedComment: LocalizedText?,
                         override val resolvedSocialNetworks: List<ResolvedSocialNetwork>,
                         override val title: LocalizedText?,
                         override val topics: List<Topic>,
                         val mediaList: List<ShareableMedia>) : ShareableContent()


    /**
     * This falls back to the base suggestedComment, which may itself be null, when the list is
     * null, no id matches, or the match's comment is null. It ignores sharingEnabled and
     * blankness.
     */
    fun getMediaForSocialNetwork(socialNetworkId: String): LocalizedText? {
        return socialNetworks?.firstOrNull { it.socialNetworkId == socialNetworkId }?.suggestedComment
            ?: suggestedComment
    }
}
