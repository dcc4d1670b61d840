/*
 * Turns one server notification record, with its actions and an optional system notification that
 * has already been posted, into an Android status-bar notification. buildNotification is the entry
 * point. It reads the channel settings, then asks four per-type text builders (text, title,
 * longText, description) for strings and the per-type intent router for the tap target, and it
 * drops any result that is null or blank. All of these switch on notification.type and share the
 * lazily computed actor name and timestamp of the newest action. The companion exposes
 * Java-visible extractor and filter objects that key, group and select these wrappers.
 */
package com.calvinor.android.features.notification.channel

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder
import androidx.core.util.Pair
import com.clarins.inside.android.R
import com.calvinor.android.common2.SystemNotification
import com.calvinor.android.common2.toDisplayText
import com.calvinor.android.features.base.contentmapping.toUser
import com.calvinor.android.features.community.ui.post.details.PostDetailsActivity
import com.calvinor.android.features.content.ContentDetailsActivity
import com.calvinor.android.features.notification.DeleteNotificationReceiver
import com.calvinor.android.features.socialadvocacy.SocialDashboardActivity
import com.calvinor.android.http.model.ApiNotification
import com.calvinor.android.http.model.ApiNotificationAction
import com.calvinor.android.http.model.ApiNotificationGroup
import com.calvinor.android.http.model.ContentStatus
import com.calvinor.android.http.model.NotificationType
import com.calvinor.android.markdown.MarkdownRenderer
import com.calvinor.android.provider.tables.ContentsTable
import com.calvinor.android.provider.tables.PostsTable
import com.calvinor.android.support.nullIfBlank
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.util.date.Instant
import com.calvinor.android.util.function.Function
import com.calvinor.android.util.function.Predicate
import com.calvinor.android.util.theme.ThemeEngine as DynamicThemeLegacy

/**
 * Wraps an [ApiNotification] together with its actions and the matching system notification,
 * and builds the Android [Notification] shown for it.
 */
data class CalviNorNotification(
    val actions: List<ApiNotificationAction>,
    val notification: ApiNotification,
    val systemNotification: SystemNotification?
) {
    val id = notification.id
    /**
     * True only when the notification is not marked read and at least one action is LIVE. A null
     * isRead counts as unread, and an empty action list always yields false. The value is fixed at
     * construction, and liveFilter exposes it as a predicate.
     */
    val isLive = notification.isRead != true && actions.any { it.status == ContentStatus.LIVE }
    /**
     * Comes from the attached system notification when there is one, else from the hash code of
     * the server id. Together with tag, it forms the key returned by identityKeyExtractor.
     */
    val hashId = systemNotification?.id ?: id.hashCode()
    /**
     * Evaluated at construction. Without a system notification, a null type or a type whose
     * matcher is null makes requireNotNull throw IllegalArgumentException, so such a wrapper can
     * never be created.
     */
    val tag = systemNotification?.tag ?: requireNotNull(notification.type?.matcher)
    /**
     * May be null. buildNotification refuses to build in that case, but the wrapper can still be
     * keyed, grouped and filtered.
     */
    val channelType = notification.channel

    /**
     * Name of the sender of the most recent action, computed once on first use.
     */
    private val actorName: String? by lazy {
        // Picks the action with the latest creationDate; if several share that date, the first of
        // them in list order wins. The name comes from that action's sender and is null when there
        // is no sender or no full name. Because it is lazy, it is computed once even though text,
        // longText and description read it in most branches.
        val action = actions.maxBy { it.creationDate }
        action?.sender?.toUser(null)?.fullName
    }
    /**
     * Uses the same newest-action rule as actorName, so the shown time and the shown actor come
     * from the same action. It throws IllegalStateException when that action has no date, but only
     * on first access, which happens when buildNotification sets the notification time.
     */
    private val creationDate: Instant by lazy {
        val action = actions.maxBy { it.creationDate }
        action?.creationDate
            ?: throw IllegalStateException("CreationDate is missing from NotificationAction")
    }

    /**
     * Resolves the comment text for the current language, passes it through toDisplayText and then
     * renders the markdown to plain text. Returns null when there is no comment, no text, or only
     * whitespace before rendering. The rendered text can still be blank, which is why every caller
     * applies nullIfBlank again.
     */
    private fun commentExcerpt(
        languageProvider: LanguageProvider,
        markdown: MarkdownRenderer
    ): String? {
        val rawText = notification.comment?.text?.resolve(languageProvider) ?: return null
        val cleanText = rawText.nullIfBlank() ?: return null
        return markdown.toPlainText(toDisplayText(cleanText))
    }

    /**
     * Unlike commentExcerpt and postExcerpt, the content excerpt is returned without markdown
     * rendering or a blank check; callers apply nullIfBlank themselves.
     */
    private fun contentExcerpt(languageProvider: LanguageProvider) =
        notification.content?.excerpt?.resolve(languageProvider)

    private fun contentTitle(languageProvider: LanguageProvider) =
        notification.content?.title?.resolve(languageProvider)

    /**
     * Builds the tap target for content-related types. requireNotNull throws
     * IllegalArgumentException when the notification carries no content or no content identifier,
     * so every content type must arrive with its content.
     */
    private fun contentPendingIntent(context: Context): PendingIntent {
        val contentId = requireNotNull(notification.content?.identifier)

        // Setting the data URI to the content's row makes intents for different content differ
        // under Intent.filterEquals. Because of that, their PendingIntents are not merged even
        // though all of them use request code 0.
        val intent = ContentDetailsActivity.newIntent(context, contentId).apply {
            data = ContentsTable.uriForId(contentId)
        }

        // addParentStack inserts the activity's declared parent chain before it, so Back from the
        // opened details screen walks up that chain. getPendingIntent may return null, and in that
        // case the non-null assertion throws.
        return TaskStackBuilder.create(context).run {
            addParentStack(ContentDetailsActivity::class.java)
            addNextIntent(intent)
            getPendingIntent(0, 0x08000000)!!
        }
    }

    /**
     * Both the post id and its community id are required; if either is missing,
     * IllegalArgumentException is thrown before any intent is built.
     */
    private fun postPendingIntent(context: Context): PendingIntent {
        val postId = requireNotNull(notification.post?.id)
        val communityId = requireNotNull(notification.post?.communityId)

        // Using the post's comments URI as data keeps each post's PendingIntent distinct, the same
        // way the content URI does in contentPendingIntent.
        val intent = PostDetailsActivity
            .createIntent(context, postId, communityId)
            .apply { data = PostsTable.commentsUriForId(postId) }

        return TaskStackBuilder.create(context).run {
            addParentStack(PostDetailsActivity::class.java)
            addNextIntent(intent)
            getPendingIntent(0, 0x08000000)!!
        }
    }

    /**
     * No data URI is set here, so social-advocacy notifications do not get distinct intents the
     * way content and posts do; each one opens the dashboard.
     */
    private fun socialPendingIntent(context: Context): PendingIntent {
        val intent = SocialDashboardActivity.createIntent(context)

        return TaskStackBuilder.create(context).run {
            addParentStack(SocialDashboardActivity::class.java)
            addNextIntent(intent)
            getPendingIntent(0, 0x08000000)!!
        }
    }

    /**
     * Set as the delete intent in buildNotification, so this broadcast to
     * DeleteNotificationReceiver carries the server id when the user dismisses the notification.
     * With request code 0 and FLAG_UPDATE_CURRENT, an existing matching PendingIntent is reused
     * and its extras are replaced by this intent's extras.
     */
    private fun deletePendingIntent(context: Context): PendingIntent {
        val intent = DeleteNotificationReceiver.createIntent(context, notification.id)

        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    /**
     * Routes the tap by type: seven content types open content details, eight post types open post
     * details, and three social-advocacy types open the social dashboard. A null type throws
     * IllegalStateException. This when expression has no else branch, so it must cover every type;
     * a new NotificationType needs a branch here and in text, longText, description and title.
     */
    private fun pendingIntent(context: Context) =
        when (notification.type ?: throw IllegalStateException("Unknown NotificationType")) {
            NotificationType.CONTENT_COMMENT_MENTION,
            NotificationType.CONTENT_COMMENT_NEW,
            NotificationType.CONTENT_COMMENT_REPLY,
            NotificationType.CONTENT_MY_COMMENT_REPLY,
            NotificationType.CONTENT_NEW,
            NotificationType.CONTENT_UPDATE,
            NotificationType.MY_CONTENT_COMMENT_NEW -> contentPendingIntent(context)
            NotificationType.MY_POST_COMMENT_NEW,
            NotificationType.POST_COMMENT_MENTION,
            NotificationType.POST_COMMENT_NEW,
            NotificationType.POST_COMMENT_REPLY,
            NotificationType.POST_MENTION,
            NotificationType.POST_MY_COMMENT_REPLY,
            NotificationType.POST_NEW,
            NotificationType.POST_UPDATE -> postPendingIntent(context)
            NotificationType.SOCIAL_ADVOCACY_NEW_SHAREABLE_CONTENT,
            NotificationType.SOCIAL_ADVOCACY_USER_PROMOTED_AMB,
            NotificationType.SOCIAL_ADVOCACY_USER_PROMOTED_POM -> socialPendingIntent(context)
        }

    private fun communityTitle(languageProvider: LanguageProvider) =
        notification.parentCommunity?.title?.resolve(languageProvider)

    private fun postExcerpt(
        languageProvider: LanguageProvider,
        markdown: MarkdownRenderer
    ): String? {
        val rawText = notification.post?.excerpt?.resolve(languageProvider) ?: return null
        val cleanText = rawText.nullIfBlank() ?: return null
        return markdown.toPlainText(toDisplayText(cleanText))
    }

    private fun postTitle(languageProvider: LanguageProvider) =
        notification.post?.title?.resolve(languageProvider)

    private fun socialTitle(languageProvider: LanguageProvider) =
        notification.title?.resolve(languageProvider)

    private fun socialUrl(languageProvider: LanguageProvider) =
        notification.link?.resolve(languageProvider)

    /**
     * Produces the single-line content text. A branch returns null when its source text is missing
     * or blank. The exceptions are POST_NEW and POST_UPDATE, whose last fallback always yields a
     * string, and the two promotion types, which use fixed strings.
     */
    private fun text(
        context: Context,
        languageProvider: LanguageProvider,
        markdown: MarkdownRenderer
    ): String? = when (notification.type ?: throw IllegalStateException("Unknown NotificationType")) {
        // Every comment-based type follows one pattern. If the rendered comment excerpt is not
        // blank, it is formatted with the actor name into that type's string. Otherwise the whole
        // result is null and no content text is set.
        NotificationType.CONTENT_COMMENT_MENTION ->
            commentExcerpt(languageProvider, markdown)
                ?.nullIfBlank()
                ?.let { context.getString(R.string.ui_notification_contentCommentMention_text, actorName, it) }
        NotificationType.CONTENT_COMMENT_NEW ->
            commentExcerpt(languageProvider, markdown)
                ?.nullIfBlank()
                ?.let { context.getString(R.string.ui_notification_contentCommentNew_text, actorName, it) }
        NotificationType.CONTENT_COMMENT_REPLY ->
            commentExcerpt(languageProvider, markdown)
                ?.nullIfBlank()
                ?.let { context.getString(R.string.ui_notification_contentCommentReply_text, actorName, it) }
        NotificationType.CONTENT_MY_COMMENT_REPLY ->
            commentExcerpt(languageProvider, markdown)
                ?.nullIfBlank()
                ?.let { context.getString(R.string.ui_notification_contentMyCommentReply_text, actorName, it) }
        // Content publication and update messages use only the content excerpt and carry no actor
        // name.
        NotificationType.CONTENT_NEW ->
            contentExcerpt(languageProvider)
                ?.nullIfBlank()
                ?.let { context.getString(R.string.ui_notification_contentNew_text, it) }
        NotificationType.CONTENT_UPDATE ->
            contentExcerpt(languageProvider)
                ?.nullIfBlank()
                ?.let { context.getString(R.string.ui_notification_contentUpdate_text, it) }
        NotificationType.MY_CONTENT_COMMENT_NEW ->
            commentExcerpt(languageProvider, markdown)
                ?.nullIfBlank()
                ?.let { context.getString(R.string.ui_notification_myContentCommentNew_text, actorName, it) }
        NotificationType.MY_POST_COMMENT_NEW ->
            commentExcerpt(languageProvider, markdown)
                ?.nullIfBlank()
                ?.let { context.getString(R.string.ui_notification_myPostCommentNew_text, actorName, it) }
        NotificationType.POST_COMMENT_MENTION ->
            commentExcerpt(languageProvider, markdown)
                ?.nullIfBlank()
                ?.let { context.getString(R.string.ui_notification_postCommentMention_text, actorName, it) }
        NotificationType.POST_COMMENT_NEW ->
            commentExcerpt(languageProvider, markdown)
                ?.nullIfBlank()
                ?.let { context.getString(R.string.ui_notification_postCommentNew_text, actorName, it) }
        NotificationType.POST_COMMENT_REPLY ->
            commentExcerpt(languageProvider, markdown)
                ?.nullIfBlank()
                ?.let { context.getString(R.string.ui_notification_postCommentReply_text, actorName, it) }
        // Tries the title first, then the excerpt. A post titled "Budget" gives the WithTitle
        // string, and a blank title with excerpt "See attached" gives the WithExcerpt string. With
        // neither, this type has no final fallback, so the result is null.
        NotificationType.POST_MENTION ->
            postTitle(languageProvider)
                ?.nullIfBlank()
                ?.let { context.getString(R.string.ui_notification_postMention_textWithTitle, actorName, it) }
                ?: postExcerpt(languageProvider, markdown)
                    ?.nullIfBlank()
                    ?.let { context.getString(R.string.ui_notification_postMention_textWithExcerpt, actorName, it) }
        NotificationType.POST_MY_COMMENT_REPLY ->
            commentExcerpt(languageProvider, markdown)
                ?.nullIfBlank()
                ?.let { context.getString(R.string.ui_notification_postMyCommentReply_text, actorName, it) }
        // Uses the same title-then-excerpt chain as POST_MENTION but ends in a string that needs
        // only the actor name, so POST_NEW never yields null here.
        NotificationType.POST_NEW ->
            postTitle(languageProvider)
                ?.nullIfBlank()
                ?.let { context.getString(R.string.ui_notification_postNew_textWithTitle, actorName, it) }
                ?: postExcerpt(languageProvider, markdown)
                    ?.nullIfBlank()
                    ?.let { context.getString(R.string.ui_notification_postNew_textWithExcerpt, actorName, it) }
                ?: context.getString(R.string.ui_notification_postNew_textWithoutTitleOrExcerpt, actorName)
        NotificationType.POST_UPDATE ->
            postTitle(languageProvider)
                ?.nullIfBlank()
                ?.let { context.getString(R.string.ui_notification_postUpdate_textWithTitle, actorName, it) }
                ?: postExcerpt(languageProvider, markdown)
                    ?.nullIfBlank()
                    ?.let { context.getString(R.string.ui_notification_postUpdate_textWithExcerpt, actorName, it) }
                ?: context.getString(R.string.ui_notification_postUpdate_textWithoutTitleOrExcerpt, actorName)
        // Null when the social title is missing or blank; the link is not used for the short text.
        NotificationType.SOCIAL_ADVOCACY_NEW_SHAREABLE_CONTENT ->
            socialTitle(languageProvider)
                ?.nullIfBlank()
                ?.let { context.getString(R.string.ui_notification_socialAdvocacyNewContent_textWithTitle, it) }
        // Promotion notifications carry no variable data and always use fixed resource strings.
        NotificationType.SOCIAL_ADVOCACY_USER_PROMOTED_AMB ->
            context.getString(R.string.ui_notification_socialAdvocacyAmbassador_text)
        NotificationType.SOCIAL_ADVOCACY_USER_PROMOTED_POM ->
            context.getString(R.string.ui_notification_socialAdvocacyProgramManager_text)
    }

    /**
     * Produces the expanded text placed in BigTextStyle. For most types it mirrors text using the
     * longText resources. POST_NEW, POST_UPDATE and SOCIAL_ADVOCACY_NEW_SHAREABLE_CONTENT instead
     * combine or choose among several fields.
     */
    private fun longText(
        context: Context,
        languageProvider: LanguageProvider,
        markdown: MarkdownRenderer
    ): String? = when (notification.type ?: throw IllegalStateException("Unknown NotificationType")) {
        NotificationType.CONTENT_COMMENT_MENTION ->
            commentExcerpt(languageProvider, markdown)
                ?.nullIfBlank()
                ?.let { context.getString(R.string.ui_notification_contentCommentMention_longText, actorName, it) }
        NotificationType.CONTENT_COMMENT_NEW ->
            commentExcerpt(languageProvider, markdown)
                ?.nullIfBlank()
                ?.let { context.getString(R.string.ui_notification_contentCommentNew_longText, actorName, it) }
        NotificationType.CONTENT_COMMENT_REPLY ->
            commentExcerpt(languageProvider, markdown)
                ?.nullIfBlank()
                ?.let { context.getString(R.string.ui_notification_contentCommentReply_longText, actorName, it) }
        NotificationType.CONTENT_MY_COMMENT_REPLY ->
            commentExcerpt(languageProvider, markdown)
                ?.nullIfBlank()
                ?.let { context.getString(R.string.ui_notification_contentMyCommentReply_longText, actorName, it) }
        NotificationType.CONTENT_NEW ->
            contentExcerpt(languageProvider)
                ?.nullIfBlank()
                ?.let { context.getString(R.string.ui_notification_contentNew_longText, it) }
        NotificationType.CONTENT_UPDATE ->
            contentExcerpt(languageProvider)
                ?.nullIfBlank()
                ?.let { context.getString(R.string.ui_notification_contentUpdate_longText, it) }
        NotificationType.MY_CONTENT_COMMENT_NEW ->
            commentExcerpt(languageProvider, markdown)
                ?.nullIfBlank()
                ?.let { context.getString(R.string.ui_notification_myContentCommentNew_longText, actorName, it) }
        NotificationType.MY_POST_COMMENT_NEW ->
            commentExcerpt(languageProvider, markdown)
                ?.nullIfBlank()
                ?.let { context.getString(R.string.ui_notification_myPostCommentNew_longText, actorName, it) }
        NotificationType.POST_COMMENT_MENTION ->
            commentExcerpt(languageProvider, markdown)
                ?.nullIfBlank()
                ?.let { context.getString(R.string.ui_notification_postCommentMention_longText, actorName, it) }
        NotificationType.POST_COMMENT_NEW ->
            commentExcerpt(languageProvider, markdown)
                ?.nullIfBlank()
                ?.let { context.getString(R.string.ui_notification_postCommentNew_longText, actorName, it) }
        NotificationType.POST_COMMENT_REPLY ->
            commentExcerpt(languageProvider, markdown)
                ?.nullIfBlank()
                ?.let { context.getString(R.string.ui_notification_postCommentReply_longText, actorName, it) }
        NotificationType.POST_MENTION ->
            postTitle(languageProvider)
                ?.nullIfBlank()
                ?.let { context.getString(R.string.ui_notification_postMention_longTextWithTitle, actorName, it) }
                ?: postExcerpt(languageProvider, markdown)
                    ?.nullIfBlank()
                    ?.let { context.getString(R.string.ui_notification_postMention_longTextWithExcerpt, actorName, it) }
        NotificationType.POST_MY_COMMENT_REPLY ->
            commentExcerpt(languageProvider, markdown)
                ?.nullIfBlank()
                ?.let { context.getString(R.string.ui_notification_postMyCommentReply_longText, actorName, it) }
        // Both values are resolved up front so one string can hold title and excerpt together.
        // Title "Budget" with excerpt "See attached" uses WithTitleAndExcerpt. A blank title with
        // that excerpt uses WithExcerpt. When both are blank or missing, the string that takes
        // only the actor name is used.
        NotificationType.POST_NEW -> {
            val title = postTitle(languageProvider)
            val excerpt = postExcerpt(languageProvider, markdown)
            when {
                // A title made only of spaces fails isNotBlank and falls through exactly as a null
                // title does.
                title != null && title.isNotBlank() && excerpt != null &&
                    excerpt.isNotBlank() -> context.getString(
                    R.string.ui_notification_postNew_longTextWithTitleAndExcerpt,
                    actorName,
                    title,
                    excerpt
                )
                title != null && title.isNotBlank() -> context.getString(
                    R.string.ui_notification_postNew_longTextWithTitle,
                    actorName,
                    title
                )
                excerpt != null && excerpt.isNotBlank() -> context.getString(
                    R.string.ui_notification_postNew_longTextWithExcerpt,
                    actorName,
                    excerpt
                )
                else -> context.getString(
                    R.string.ui_notification_postNew_longTextWithoutTitleOrExcerpt,
                    actorName
                )
            }
        }
        // Makes the same four-way choice as POST_NEW, using the update resources.
        NotificationType.POST_UPDATE -> {
            val title = postTitle(languageProvider)
            val excerpt = postExcerpt(languageProvider, markdown)
            when {
                title != null && title.isNotBlank() && excerpt != null &&
                    excerpt.isNotBlank() -> context.getString(
                    R.string.ui_notification_postUpdate_longTextWithTitleAndExcerpt,
                    actorName,
                    title,
                    excerpt
                )
                title != null && title.isNotBlank() -> context.getString(
                    R.string.ui_notification_postUpdate_longTextWithTitle,
                    actorName,
                    title
                )
                excerpt != null && excerpt.isNotBlank() -> context.getString(
                    R.string.ui_notification_postUpdate_longTextWithExcerpt,
                    actorName,
                    excerpt
                )
                else -> context.getString(
                    R.string.ui_notification_postUpdate_longTextWithoutTitleOrExcerpt,
                    actorName
                )
            }
        }
        // Prefers the title and falls back to the link. With neither, the empty string returned
        // here is dropped by buildNotification's isNotBlank check, so no big-text style is
        // applied.
        NotificationType.SOCIAL_ADVOCACY_NEW_SHAREABLE_CONTENT -> {
            val title = socialTitle(languageProvider)
            val url = socialUrl(languageProvider)
            when {
                title != null && title.isNotBlank() -> context.getString(
                    R.string.ui_notification_socialAdvocacyNewContent_longTextWithTitle,
                    title
                )
                url != null && url.isNotBlank() -> context.getString(
                    R.string.ui_notification_socialAdvocacyNewContent_longTextWithUrl,
                    url
                )
                else -> ""
            }
        }
        NotificationType.SOCIAL_ADVOCACY_USER_PROMOTED_AMB ->
            context.getString(R.string.ui_notification_socialAdvocacyAmbassador_longText)
        NotificationType.SOCIAL_ADVOCACY_USER_PROMOTED_POM ->
            context.getString(R.string.ui_notification_socialAdvocacyProgramManager_longText)
    }

    /**
     * Produces the sub-text. Unlike text, almost every branch ends in a string that needs no
     * optional field. Only POST_MENTION can return null, when both the post title and the excerpt
     * are missing or blank.
     */
    private fun description(
        context: Context,
        languageProvider: LanguageProvider,
        markdown: MarkdownRenderer
    ): String? = when (notification.type ?: throw IllegalStateException("Unknown NotificationType")) {
        NotificationType.CONTENT_COMMENT_MENTION -> commentExcerpt(languageProvider, markdown)
            ?.nullIfBlank()
            ?.let { context.getString(R.string.ui_notification_contentCommentMention_descriptionWithComment, actorName, it) }
            ?: context.getString(R.string.ui_notification_contentCommentMention_descriptionWithoutComment, actorName)
        // The content title goes straight into the format arguments with no fallback string, so
        // this branch always returns a string.
        NotificationType.CONTENT_COMMENT_NEW ->
            context.getString(
                R.string.ui_notification_contentCommentNew_description,
                actorName,
                contentTitle(languageProvider)
            )
        NotificationType.CONTENT_COMMENT_REPLY ->
            context.getString(
                R.string.ui_notification_contentCommentReply_description,
                actorName,
                contentTitle(languageProvider)
            )
        NotificationType.CONTENT_MY_COMMENT_REPLY ->
            context.getString(R.string.ui_notification_contentMyCommentReply_description, actorName)
        NotificationType.CONTENT_NEW ->
            context.getString(
                R.string.ui_notification_contentNew_description,
                actorName,
                contentTitle(languageProvider)
            )
        NotificationType.CONTENT_UPDATE ->
            context.getString(
                R.string.ui_notification_contentUpdate_description,
                actorName,
                contentTitle(languageProvider)
            )
        NotificationType.MY_CONTENT_COMMENT_NEW -> context.getString(
            R.string.ui_notification_myContentCommentNew_description,
            actorName,
            contentTitle(languageProvider)
        )
        // For comments on the user's own post, the sub-text names the post by title, else by
        // excerpt, else by the actor name alone.
        NotificationType.MY_POST_COMMENT_NEW ->
            postTitle(languageProvider)
                ?.nullIfBlank()
                ?.let { context.getString(R.string.ui_notification_myPostCommentNew_descriptionWithTitle, actorName, it) }
                ?: postExcerpt(languageProvider, markdown)
                    ?.nullIfBlank()
                    ?.let { context.getString(R.string.ui_notification_myPostCommentNew_descriptionWithExcerpt, actorName, it) }
                ?: context.getString(R.string.ui_notification_myPostCommentNew_descriptionWithoutTitleOrExcerpt, actorName)
        NotificationType.POST_COMMENT_MENTION -> commentExcerpt(languageProvider, markdown)
            ?.nullIfBlank()
            ?.let { context.getString(R.string.ui_notification_postCommentMention_descriptionWithComment, actorName, it) }
            ?: context.getString(R.string.ui_notification_postCommentMention_descriptionWithoutComment, actorName)
        NotificationType.POST_COMMENT_NEW ->
            postTitle(languageProvider)
                ?.nullIfBlank()
                ?.let { context.getString(R.string.ui_notification_postCommentNew_descriptionWithTitle, actorName, it) }
                ?: postExcerpt(languageProvider, markdown)
                    ?.nullIfBlank()
                    ?.let { context.getString(R.string.ui_notification_postCommentNew_descriptionWithExcerpt, actorName, it) }
                ?: context.getString(R.string.ui_notification_postCommentNew_descriptionWithoutTitleOrExcerpt, actorName)
        NotificationType.POST_COMMENT_REPLY ->
            postTitle(languageProvider)
                ?.nullIfBlank()
                ?.let { context.getString(R.string.ui_notification_postCommentReply_descriptionWithTitle, actorName, it) }
                ?: postExcerpt(languageProvider, markdown)
                    ?.nullIfBlank()
                    ?.let { context.getString(R.string.ui_notification_postCommentReply_descriptionWithExcerpt, actorName, it) }
                ?: context.getString(R.string.ui_notification_postCommentReply_descriptionWithoutTitleOrExcerpt, actorName)
        NotificationType.POST_MENTION ->
            postTitle(languageProvider)
                ?.nullIfBlank()
                ?.let { context.getString(R.string.ui_notification_postMention_descriptionWithTitle, actorName, it) }
                ?: postExcerpt(languageProvider, markdown)
                    ?.nullIfBlank()
                    ?.let { context.getString(R.string.ui_notification_postMention_descriptionWithExcerpt, actorName, it) }
        NotificationType.POST_MY_COMMENT_REPLY ->
            context.getString(R.string.ui_notification_postMyCommentReply_description, actorName)
        NotificationType.POST_NEW ->
            postTitle(languageProvider)
                ?.nullIfBlank()
                ?.let { context.getString(R.string.ui_notification_postNew_descriptionWithTitle, actorName, it) }
                ?: postExcerpt(languageProvider, markdown)
                    ?.nullIfBlank()
                    ?.let { context.getString(R.string.ui_notification_postNew_descriptionWithExcerpt, actorName, it) }
                ?: context.getString(R.string.ui_notification_postNew_descriptionWithoutTitleOrExcerpt, actorName)
        NotificationType.POST_UPDATE -> postTitle(languageProvider)
            ?.nullIfBlank()
            ?.let { context.getString(R.string.ui_notification_postUpdate_descriptionWithTitle, actorName, it) }
            ?: postExcerpt(languageProvider, markdown)
                ?.nullIfBlank()
                ?.let { context.getString(R.string.ui_notification_postUpdate_descriptionWithExcerpt, actorName, it) }
            ?: context.getString(R.string.ui_notification_postUpdate_descriptionWithoutTitleOrExcerpt, actorName)
        // Uses the title when present and not blank, otherwise a fixed generic string; the link is
        // not used here.
        NotificationType.SOCIAL_ADVOCACY_NEW_SHAREABLE_CONTENT -> {
            val title = socialTitle(languageProvider)
            if (title != null && title.isNotBlank()) {
                context.getString(R.string.ui_notification_socialAdvocacyNewContent_descriptionWithTitle, title)
            } else {
                context.getString(R.string.ui_notification_socialAdvocacyNewContent_description)
            }
        }
        NotificationType.SOCIAL_ADVOCACY_USER_PROMOTED_AMB ->
            context.getString(R.string.ui_notification_socialAdvocacyAmbassador_description)
        NotificationType.SOCIAL_ADVOCACY_USER_PROMOTED_POM ->
            context.getString(R.string.ui_notification_socialAdvocacyProgramManager_description)
    }

    /**
     * Produces the content title. Mention, my-comment-reply and social types use fixed strings.
     * Content types are named by the content title, and post-comment types by post title, then
     * excerpt, then a fixed fallback. The markdown parameter is needed only for those excerpt
     * fallbacks.
     */
    private fun title(
        context: Context,
        languageProvider: LanguageProvider,
        markdown: MarkdownRenderer
    ): String? = when (notification.type ?: throw IllegalStateException("Unknown NotificationType")) {
        NotificationType.CONTENT_COMMENT_MENTION ->
            context.getString(R.string.ui_notification_contentCommentMention_title)
        NotificationType.CONTENT_COMMENT_NEW ->
            contentTitle(languageProvider)
                ?.nullIfBlank()
                ?.let { context.getString(R.string.ui_notification_contentCommentNew_title, it) }
        NotificationType.CONTENT_COMMENT_REPLY ->
            contentTitle(languageProvider)
                ?.nullIfBlank()
                ?.let { context.getString(R.string.ui_notification_contentCommentReply_title, it) }
        NotificationType.CONTENT_MY_COMMENT_REPLY ->
            context.getString(R.string.ui_notification_contentMyCommentReply_title)
        NotificationType.CONTENT_NEW ->
            contentTitle(languageProvider)
                ?.nullIfBlank()
                ?.let { context.getString(R.string.ui_notification_contentNew_title, it) }
        NotificationType.CONTENT_UPDATE ->
            contentTitle(languageProvider)
                ?.nullIfBlank()
                ?.let { context.getString(R.string.ui_notification_contentUpdate_title, it) }
        NotificationType.MY_CONTENT_COMMENT_NEW ->
            contentTitle(languageProvider)
                ?.nullIfBlank()
                ?.let { context.getString(R.string.ui_notification_myContentCommentNew_title, it) }
        NotificationType.MY_POST_COMMENT_NEW ->
            postTitle(languageProvider)
                ?.nullIfBlank()
                ?.let { context.getString(R.string.ui_notification_myPostCommentNew_titleWithTitle, it) }
                ?: postExcerpt(languageProvider, markdown)
                    ?.nullIfBlank()
                    ?.let { context.getString(R.string.ui_notification_myPostCommentNew_titleWithExcerpt, it) }
                ?: context.getString(R.string.ui_notification_myPostCommentNew_titleWithoutTitleOrExcerpt)
        NotificationType.POST_COMMENT_MENTION ->
            context.getString(R.string.ui_notification_postCommentMention_title)
        NotificationType.POST_COMMENT_NEW ->
            postTitle(languageProvider)
                ?.nullIfBlank()
                ?.let { context.getString(R.string.ui_notification_postCommentNew_titleWithTitle, it) }
                ?: postExcerpt(languageProvider, markdown)
                    ?.nullIfBlank()
                    ?.let { context.getString(R.string.ui_notification_postCommentNew_titleWithExcerpt, it) }
                ?: context.getString(R.string.ui_notification_postCommentNew_titleWithoutTitleOrExcerpt)
        NotificationType.POST_COMMENT_REPLY ->
            postTitle(languageProvider)
                ?.nullIfBlank()
                ?.let { context.getString(R.string.ui_notification_postCommentReply_titleWithTitle, it) }
                ?: postExcerpt(languageProvider, markdown)
                    ?.nullIfBlank()
                    ?.let { context.getString(R.string.ui_notification_postCommentReply_titleWithExcerpt, it) }
                ?: context.getString(R.string.ui_notification_postCommentReply_titleWithoutTitleOrExcerpt)
        NotificationType.POST_MENTION ->
            context.getString(R.string.ui_notification_postMention_title)
        NotificationType.POST_MY_COMMENT_REPLY ->
            context.getString(R.string.ui_notification_postMyCommentReply_title)
        // New and updated posts are titled by their community rather than by the post itself. A
        // missing or blank community title gives null, and then no title is set.
        NotificationType.POST_NEW ->
            communityTitle(languageProvider)
                ?.nullIfBlank()
                ?.let { context.getString(R.string.ui_notification_postNew_title, it) }
        NotificationType.POST_UPDATE ->
            communityTitle(languageProvider)
                ?.nullIfBlank()
                ?.let { context.getString(R.string.ui_notification_postUpdate_title, it) }
        NotificationType.SOCIAL_ADVOCACY_NEW_SHAREABLE_CONTENT ->
            context.getString(R.string.ui_notification_socialAdvocacyNewContent_title)
        NotificationType.SOCIAL_ADVOCACY_USER_PROMOTED_AMB ->
            context.getString(R.string.ui_notification_socialAdvocacyAmbassador_title)
        NotificationType.SOCIAL_ADVOCACY_USER_PROMOTED_POM ->
            context.getString(R.string.ui_notification_socialAdvocacyProgramManager_title)
    }

    /**
     * Builds the Android notification. channelType is checked first, so a record without a channel
     * throws IllegalStateException before any text or intent is made. The per-type helpers also
     * throw IllegalStateException for a null type. The intent helpers throw
     * IllegalArgumentException for missing ids, so callers must expect failures on incomplete
     * records.
     */
    fun buildNotification(
        context: Context,
        languageProvider: LanguageProvider,
        markdown: MarkdownRenderer
    ): Notification {
        // Shadows the nullable property with a non-null local, so the rest of the method can use
        // channelType without null checks.
        val channelType =
            channelType
                ?: throw IllegalStateException("We can’t create an Android notification without a ChannelType! notification=$notification")

        // On platforms with notification channels, the channel id decides sound, vibration and
        // importance. The defaults, lights and priority set below are the per-notification
        // equivalents that platforms without channels use instead.
        return NotificationCompat.Builder(context, channelType.id).apply {
            setAutoCancel(true)
            setCategory(NotificationCompat.CATEGORY_SOCIAL)
            setColor(DynamicThemeLegacy.getInstance(context).colors.primaryColor)
            setDeleteIntent(deletePendingIntent(context))
            setSmallIcon(R.drawable.ic_status_app)
            // Private visibility shows the notification on a secure lock screen but hides its
            // content there.
            setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
            // Builds the defaults bit mask from two independent settings. A high-importance
            // channel with vibration gives DEFAULT_SOUND or DEFAULT_VIBRATE. High importance
            // without vibration gives DEFAULT_SOUND only. A channel with neither gives 0, meaning
            // no default sound and no default vibration.
            setDefaults((if (channelType.isHighImportance()) Notification.DEFAULT_SOUND else 0) or (if (channelType.vibrationEnabled) Notification.DEFAULT_VIBRATE else 0))
            if (channelType.lightsEnabled) {
                // The LED uses the channel's color and blinks 750 ms on and 5000 ms off; nothing
                // is set when lights are disabled.
                setLights(channelType.getLightColor(context), 750, 5000)
            }
            // Converts the channel's importance level into a per-notification priority; for
            // example, level 4 becomes PRIORITY_HIGH.
            setPriority(levelToPriority(channelType.importance))
            setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
            setShowWhen(true)
            // Reading creationDate here triggers its lazy computation, and with it the exception
            // when the newest action has no date.
            setWhen(creationDate.millis)
            // Each helper result is applied only when it is neither null nor blank, so a type with
            // missing data leaves that field unset instead of showing an empty line.
            text(context, languageProvider, markdown)
                ?.takeIf(String::isNotBlank)
                ?.let { text -> setContentText(text) }
            title(context, languageProvider, markdown)
                ?.takeIf(String::isNotBlank)
                ?.let { title -> setContentTitle(title) }
            // Unlike the text helpers, the content intent is mandatory: pendingIntent either
            // returns one or throws.
            setContentIntent(pendingIntent(context))

            // The long text is wrapped in BigTextStyle so it shows when the notification is
            // expanded. When the long text is null or blank, no style is set and only the
            // collapsed text remains.
            longText(context, languageProvider, markdown)
                ?.takeIf(String::isNotBlank)
                ?.let { longText -> setStyle(NotificationCompat.BigTextStyle(this).bigText(longText)) }
            // The description fills the sub-text, the small line shown in the notification header.
            description(context, languageProvider, markdown)
                ?.takeIf(String::isNotBlank)
                ?.let { description -> setSubText(description) }
        }
            .build()
    }

    companion object {
        @JvmField
        val systemNotificationExtractor: Function<CalviNorNotification, SystemNotification?> =
            object : Function<CalviNorNotification, SystemNotification?> {
                // Returns the attached system notification, or null when the wrapper was built
                // from server data alone.
                override fun apply(calviNorNotification: CalviNorNotification): SystemNotification? =
                    calviNorNotification.systemNotification
            }

        @JvmField
        val identityKeyExtractor: Function<CalviNorNotification, Pair<String, Int>> =
            object : Function<CalviNorNotification, Pair<String, Int>> {
                // Keys a wrapper by tag and hashId. Both come from the attached system
                // notification when there is one, so wrappers rebuilt for the same posted
                // notification get equal keys.
                override fun apply(notification: CalviNorNotification): Pair<String, Int> =
                    Pair(notification.tag, notification.hashId)
            }

        @JvmField
        val groupExtractor: Function<CalviNorNotification, ApiNotificationGroup> =
            object : Function<CalviNorNotification, ApiNotificationGroup> {
                // Rebuilds the server group from the actions and the notification only; the
                // attached system notification is not carried over.
                override fun apply(calviNorNotification: CalviNorNotification): ApiNotificationGroup =
                    ApiNotificationGroup.builder().run {
                        setActions(calviNorNotification.actions)
                        setNotification(calviNorNotification.notification)
                        build()
                    }
            }

        @JvmField
        val liveFilter: Predicate<CalviNorNotification> =
            object : Predicate<CalviNorNotification> {
                // Delegates to isLive, which was computed once at construction.
                override fun test(notification: CalviNorNotification): Boolean = notification.isLive
            }

        // Maps a channel importance level to a notification priority.
        private fun levelToPriority(level: Int): Int {
            // Levels 1 to 5 map in order from PRIORITY_MIN to PRIORITY_MAX. Any other value,
            // including 0 or a negative one, falls back to PRIORITY_DEFAULT.
            return when (level) {
                1 -> Notification.PRIORITY_MIN
                2 -> Notification.PRIORITY_LOW
                3 -> Notification.PRIORITY_DEFAULT
                4 -> Notification.PRIORITY_HIGH
                5 -> Notification.PRIORITY_MAX
                else -> Notification.PRIORITY_DEFAULT
            }
        }
    }
}
