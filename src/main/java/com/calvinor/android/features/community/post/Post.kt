/*
 * Models one community post and the state a screen changes on it: like state and count, or, on
 * posts with score voting, the user's vote and the running score. Voting and liking exclude each
 * other: the init block drops vote data unless score voting is on, and likes are reported as
 * enabled only when it is off. Text is served two ways. After initRendered has run, usually
 * through the mapper from createMapper, the markup getters return rendered text; before that, or
 * when no rendered translation is found, they fall back to resolving the raw localized strings.
 * Several helpers read data from the origin share, the first share flagged isOrigin.
 */
package com.calvinor.android.features.community.post

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import com.clarins.inside.android.R
import com.calvinor.android.common2.Commentable
import com.calvinor.android.common2.LocalizedList
import com.calvinor.android.common2.LocalizedString
import com.calvinor.android.common2.Likable
import com.calvinor.android.common2.TextMap
import com.calvinor.android.content.Clock
import com.calvinor.android.features.attachment.model.Link
import com.calvinor.android.features.attachment.model.LocalizedDocument.FileDocument
import com.calvinor.android.features.base.model.User
import com.calvinor.android.features.community.interactor.LocalizedMarkdownRenderer
import com.calvinor.android.features.community.local.getPublicationDateAndCommunity
import com.calvinor.android.tracking.TrackableData
import com.calvinor.android.text.relative.RelativeDateFormatter
import com.calvinor.android.util.DateTimeFormatProvider
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.util.date.Instant
import com.calvinor.android.util.function.Function
import com.calvinor.android.util.theme.ThemeEngine

class Post(
    voteScore: Int?,
    userVote: VoteDirection?,
    isLiked: Boolean,
    likesCount: Int?,
    val postId: String,
    val shares: List<PostShare>,
    private val position: Int,
    private val canDelete: Boolean,
    private val canEdit: Boolean,
    val content: LocalizedString?,
    val excerpt: LocalizedString?,
    private val hasScoreVotingSystem: Boolean,
    val files: List<FileDocument>,
    private val images: List<FileDocument>,
    val attachmentCount: Int,
    private val isQuestionAnswered: Boolean,
    private val hasPosition: Boolean,
    val eventStartDate: Instant?,
    val eventEndDate: Instant?,
    val link: Link?,
    val mentions: List<String>?,
    val mentionsDetails: List<MentionDetails>?,
    val statusId: String?,
    val status: FilterChip?,
    val tags: List<Tag>?,
    val tagLegacyDetails: List<FilterValue>,
    val tagLegacyIds: Set<String>,
    val title: LocalizedString?,
    val type: PostType,
    val url: LocalizedString?,
    val version: Int?,
    val visibleInCommunitiesCount: Int?,
    val instanceName: LocalizedString?,
    private val commentsCount: Int
) : Commentable, Likable, TrackableData {

    /**
     * Filled only by initRendered from collectLocalizedImageUrls over content; until then getTags
     * returns null.
     */
    private var tagProvider: LocalizedList<String>? = null
    /**
     * Rendered from content, not from title, by initRendered; getMessageMarkup reads it first and
     * falls back to plain content.
     */
    private var titleMarkup: TextMap? = null
    private var excerptMarkup: TextMap? = null
    /**
     * These counters start from the constructor values and then change locally through like,
     * unlike and the vote methods.
     */
    private var liked: Boolean
    /**
     * Non-null exactly when score voting is on, since init stores 0 for a missing score; the vote
     * methods rely on this through requireNotNull.
     */
    var voteScore: Int? = null
        private set
    private var likesCount: Int
    var userVote: VoteDirection? = null
        private set
    override fun getCommentsCount(): Int =
        commentsCount
    override fun getLikesCount(): Int =
        likesCount
    override fun isLiked(): Boolean =
        liked
    override fun areLikesEnabled(): Boolean =
        !hasScoreVotingSystem
    override fun areCommentsEnabled(): Boolean =
        true

    /**
     * Vote data passed in for a post without score voting is discarded, so voteScore and userVote
     * stay null and every vote method throws instead.
     */
    init {
        if (hasScoreVotingSystem) {
            this.voteScore = voteScore ?: 0
        } else {
            this.voteScore = null
        }
        if (hasScoreVotingSystem) {
            this.userVote = userVote
        } else {
            this.userVote = null
        }
        this.liked = isLiked
        this.likesCount = likesCount ?: 0
    }

    override fun getLabel(context: Context): CharSequence {
        return context.getString(R.string.ui_post_commentsCountShort, commentsCount)
    }

    override fun getSummary(context: Context): CharSequence {
        return context.getString(R.string.ui_post_likesCountShort, likesCount)
    }

    /* VOTE */

    fun like() {
        // There is no check against the current state, so each call moves the count by one even if
        // liked already had the target value.
        liked = true
        likesCount++
    }

    fun unlike() {
        liked = false
        likesCount--
    }

    // Replaces the contribution of the previous vote with the one of the new vote.
    private fun adjustVoteScore(direction: VoteDirection, fromDirection: VoteDirection?, previousScore: Int): Int {
        var adjustedScore = previousScore
        adjustedScore -= fromDirection?.value ?: 0
        adjustedScore += direction.value
        return adjustedScore
    }

    fun voteUp() {
        if (!hasScoreVotingSystem) throw IllegalStateException("Vote is not available for this post")
        // Repeating the same vote returns here, so the score is not counted twice.
        if (userVote == VoteDirection.UP) return
        // The previous vote is captured before userVote is overwritten, because adjustVoteScore
        // needs the old direction to remove its contribution.
        val previousVote = userVote
        val upDirection = VoteDirection.UP
        userVote = upDirection
        val previousScore = requireNotNull(voteScore)
        this.voteScore = adjustVoteScore(upDirection, previousVote, previousScore)
    }

    fun voteDown() {
        if (!hasScoreVotingSystem) throw IllegalStateException("Vote is not available for this post")
        if (userVote == VoteDirection.DOWN) return
        val previousVote = userVote
        val downDirection = VoteDirection.DOWN
        userVote = downDirection
        val previousScore = requireNotNull(voteScore)
        this.voteScore = adjustVoteScore(downDirection, previousVote, previousScore)
    }

    /**
     * A non-null originalVote is re-applied through voteUp or voteDown, which swap out whatever
     * vote is currently counted. A null originalVote instead subtracts voteToRollbackFrom and
     * clears the vote.
     */
    fun rollbackVote(originalVote: VoteDirection?, voteToRollbackFrom: VoteDirection) {
        if (!hasScoreVotingSystem) throw IllegalStateException("Rollback of vote is not available for this post")
        if (originalVote != null) {
            if (originalVote == VoteDirection.DOWN) {
                voteDown()
            } else if (originalVote == VoteDirection.UP) {
                voteUp()
            }
        } else {
            undoVote(voteToRollbackFrom)
        }
    }

    private fun undoVote(fromDirection: VoteDirection) {
        // The subtraction uses the direction passed in, not userVote. The score stays consistent
        // only if that direction is the vote currently counted.
        val previousScore = requireNotNull(voteScore)
        voteScore = previousScore - fromDirection.value
        userVote = null
    }

    /* API */

    fun initRendered(markdown: LocalizedMarkdownRenderer) {
        // Plain resolve is used as the fallback whenever these fields are null or lack a
        // translation for the provider.
        titleMarkup = markdown.renderLocalized(content)
        excerptMarkup = markdown.renderLocalizedWithoutImages(excerpt)
        tagProvider = markdown.collectLocalizedImageUrls(content)
    }

    fun getTags(provider: LanguageProvider?): List<String>? = tagProvider?.findTranslation(provider)

    fun getAuthorProfile(): User? {
        // The author comes from the first share marked isOrigin. Without such a share the result
        // is null.
        val origin = shares.firstOrNull { it.isOrigin }
        origin ?: return null
        return origin.author
    }

    @Deprecated(message = "Use Post extension to get tag list")
    fun resolveTags(provider: LanguageProvider?): List<String>? {
        // Looks up the legacy tag ids among the origin community's tags. Ids with no matching tag
        // are skipped, as are tags whose label is null for the provider.
        val originCommunity = shares.firstOrNull { it.isOrigin }?.community ?: return null
        val allCommunityTags = originCommunity.tags

        if (allCommunityTags.isNullOrEmpty() || tagLegacyIds.isEmpty()) return null

        val foundTagsForCommunity = tagLegacyIds.mapNotNull { tagId -> allCommunityTags.firstOrNull { it.id == tagId } }
        return foundTagsForCommunity.mapNotNull { tag -> tag.getLabel(provider) }
    }

    fun getCommunityTitle(communityId: String, languageProvider: LanguageProvider): String? {
        // The first share for the given community wins. A missing share, community or title gives
        // null.
        return shares.firstOrNull { it.communityId == communityId }?.community?.title?.resolve(languageProvider)
    }

    fun getMessage(provider: LanguageProvider?): String? {
        return content?.resolve(provider)
    }

    fun getExcerpt(provider: LanguageProvider?): String? {
        return excerpt?.resolve(provider)
    }

    fun getUrl(provider: LanguageProvider?): String? {
        return url?.resolve(provider)
    }

    /**
     * Uses the rendered markup only when initRendered has run, a provider is given and it yields a
     * translation. Otherwise it wraps plain content, and returns null when that is missing too.
     */
    fun getMessageMarkup(provider: LanguageProvider?): Spanned? {
        val message = titleMarkup
        if (message != null) {
            val title = provider?.let { message.resolve(it) }
            if (title != null) {
                return SpannedString.valueOf(title)
            }
        }

        val text = getMessage(provider)
        if (text != null) {
            return SpannedString.valueOf(text)
        }

        return null
    }

    /**
     * Follows the same fallback order as getMessageMarkup, but reads the image-free excerpt
     * rendering.
     */
    fun getExcerptMarkup(provider: LanguageProvider?): Spanned? {
        val excerpt = excerptMarkup
        if (excerpt != null) {
            val markup = provider?.let { excerpt.resolve(it) }
            if (markup != null) {
                return SpannedString.valueOf(markup)
            }
        }

        val text = getExcerpt(provider)
        if (text != null) {
            return SpannedString.valueOf(text)
        }

        return null
    }

    /**
     * Compares the fields listed here only. Two posts that differ just in excerpt, tags, status,
     * link or dates count as equal, while isSamePost compares the id alone.
     */
    fun isContentEqual(other: Post): Boolean {
        return postId == other.postId &&
                title == other.title &&
                content == other.content &&
                liked == other.liked &&
                likesCount == other.likesCount &&
                userVote == other.userVote &&
                voteScore == other.voteScore &&
                commentsCount == other.commentsCount &&
                shares == other.shares &&
                files == other.files &&
                images == other.images &&
                position == other.position
    }

    fun isSamePost(other: Post): Boolean {
        return postId == other.postId
    }

    fun getImageList(): List<FileDocument> {
        return images
    }

    fun isDeletable(): Boolean {
        return canDelete
    }

    fun isEditable(): Boolean {
        return canEdit
    }

    fun isVotable(): Boolean {
        return hasScoreVotingSystem
    }

    /** The id and the delete and edit rights under the names the post details screen reads. */
    val id: String get() = postId

    val canBeDeleted: Boolean get() = canDelete

    val canBeEdited: Boolean get() = canEdit

    fun isAnswered(): Boolean {
        return isQuestionAnswered
    }

    /**
     * Reports hasPosition directly.
     */
    fun isSyncing(): Boolean {
        return hasPosition
    }

    private fun resolveTitle(provider: LanguageProvider): String? {
        // The post's own instanceName takes priority. The origin share's instance name is used
        // only when that does not resolve.
        instanceName?.resolve(provider)?.let { return it }
        return shares.firstOrNull { it.isOrigin }?.instance?.name
    }

    private fun resolveCommunityName(provider: LanguageProvider): String? {
        return shares.firstOrNull { it.isOrigin }?.community?.title?.resolve(provider)
    }

    private fun formatTags(provider: LanguageProvider): CharSequence? {
        // The separator puts non-breaking spaces around a bullet, so a line never breaks next to
        // the bullet.
        if (tagLegacyDetails.isEmpty()) return null

        return tagLegacyDetails.map { it.type.resolve(provider) }
            .joinToString(separator = "\u00A0\u2022\u00A0")
    }

    @Deprecated(message = "Work only with old storage, get tags from Post extension")
    private fun formatTagsForCommunity(communityId: String, provider: LanguageProvider): CharSequence? {
        // Tags are shown only in the community the post originates from. A share that only reposts
        // it gets null.
        if (shares.any { it.communityId == communityId && it.isOrigin }) {
            return resolveTags(provider)?.joinToString(", ")
        }
        return null
    }

    private fun resolveStatusFor(communityId: String, provider: LanguageProvider): CharSequence? {
        // Like tags, the status label appears only for the origin community.
        if (shares.any { it.communityId == communityId && it.isOrigin }) {
            return status?.getLabel(provider)
        }
        return null
    }

    /* UI */

    @Deprecated(message = "Work only with old storage, should use community separately")
    fun buildDateTagStatus(
        context: Context,
        communityId: String?,
        languageProvider: LanguageProvider?,
        dateTimeFormatProvider: DateTimeFormatProvider?,
        clock: Clock?,
        isNormalCase: Boolean
    ): CharSequence? {

        // The title is taken from the origin community, not from communityId. It is used only to
        // find the text span to colour.
        val community = shares.firstOrNull { it.isOrigin }?.community
        val localizedTitle =
            languageProvider?.let { provider -> community?.getLocalizedTitle(provider) }
        val publicationDateAndCommunity = getPublicationDateAndCommunity(
            context = context,
            communityId = communityId,
            languageProvider,
            dateTimeFormatProvider = dateTimeFormatProvider,
            clock = clock,
            includeCommunityName = isNormalCase
        )

        // Tags and status both need a community id and a language provider. Without either, the
        // result is just the date and community part.
        val tags = if (communityId != null && languageProvider != null) {
            formatTagsForCommunity(communityId, languageProvider)
        } else null

        val status = if (communityId != null && languageProvider != null) {
            resolveStatusFor(communityId, languageProvider)
        } else null

        val hasTags = tags.isNullOrBlank().not()
        val hasStatus = status.isNullOrBlank().not()

        // The format is chosen by what is present. With tags "A" and status "Open" both non-blank,
        // ui_post_dateTagsStatus receives date, tags and status. With only one of them,
        // ui_post_dateTagsOrStatus receives date and that one.
        val dateText = when {
            hasTags && hasStatus -> context.getString(R.string.ui_post_dateTagsStatus, publicationDateAndCommunity, tags, status)
            hasTags -> context.getString(R.string.ui_post_dateTagsOrStatus, publicationDateAndCommunity, tags)
            hasStatus -> context.getString(R.string.ui_post_dateTagsOrStatus, publicationDateAndCommunity, status)
            else -> publicationDateAndCommunity
        }

        return if (dateText.isNullOrBlank())
            null
        else SpannableString(dateText).apply {
            // Highlights the community title with the theme color.
            ThemeEngine.getInstance(context).colors?.primaryColor?.let { color ->
                localizedTitle?.let {
                    // Only the first occurrence is coloured. A title at index 0 or not found at
                    // all gives start <= 0, so nothing is coloured.
                    val start = dateText.indexOf(it)
                    if (start > 0)
                        setSpan(ForegroundColorSpan(color), start, start + it.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }
    }

    fun describeComments(context: Context): CharSequence {
        // The count is passed twice: once to pick the plural form and once as the format argument.
        return context.resources.getQuantityString(
            R.plurals.ui_post_commentsCountLong,
            commentsCount,
            commentsCount
        )
    }

    fun describeLikes(context: Context): CharSequence {
        return context.resources.getQuantityString(
            R.plurals.ui_post_likesCountLong,
            likesCount,
            likesCount
        )
    }

    fun formatAttachmentsCount(context: Context): CharSequence? {
        // A post with no attachments yields null rather than a zero-count string.
        return if (attachmentCount > 0) {
            context.resources.getString(R.string.ui_post_attachmentsCount, attachmentCount)
        } else null
    }

    /**
     * Each count selects its own plural form before the three are placed, in the order likes,
     * comments, attachments, into one search-result string.
     */
    fun formatSummaryCounts(context: Context): CharSequence {
        return context.getString(
            R.string.ui_search_commentsLikesAttachments,
            context.resources.getQuantityString(
                R.plurals.ui_search_likesCount,
                likesCount,
                likesCount
            ),
            context.resources.getQuantityString(
                R.plurals.ui_search_commentsCount,
                commentsCount,
                commentsCount
            ),
            context.resources.getQuantityString(
                R.plurals.ui_search_attachmentsCount,
                attachmentCount,
                attachmentCount
            )
        )
    }

    fun buildMetaLine(context: Context, languageProvider: LanguageProvider): CharSequence {
        // Missing parts are dropped, keeping the order instance, community, tags. A post with only
        // a community name gives a one-element breadcrumb.
        val elements = listOfNotNull(resolveTitle(languageProvider), resolveCommunityName(languageProvider), formatTags(languageProvider))
        return BreadcrumbFormatter.format(elements, context)
    }

    fun buildPreview(
        context: Context?,
        dateTimeFormatProvider: DateTimeFormatProvider?,
        clock: Clock?
    ): CharSequence? {
        // Gives an interval only when both event dates are present. Otherwise it gives null.
        return eventStartDate?.let { start -> eventEndDate?.let { end -> RelativeDateFormatter.formatInterval(context, dateTimeFormatProvider, clock, start, end) } }
    }

    companion object {
        @JvmStatic
        fun createMapper(markdown: LocalizedMarkdownRenderer): Function<Post, Post> = object : Function<Post, Post> {
            override fun apply(post: Post?): Post? {
                post?.initRendered(markdown)
                return post
            }
        }
    }
}
