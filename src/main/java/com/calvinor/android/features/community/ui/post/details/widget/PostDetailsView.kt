/*
 * Shows one community post in a ConstraintLayout built from an inflated merge layout: the init
 * block finds every child view and connects its clicks to the PostDetailsWidgetListener. Each
 * handler reads the current postDetails when the click happens, so clicks before any binding do
 * nothing. Assigning a different postDetails triggers bindPostDetails, which fills the author,
 * banners, metadata, translated or original title and body, attachments, vote score and tags.
 * setProviders must run before the first non-null postDetails is assigned, because binding reads
 * the lateinit providers.
 */
package com.calvinor.android.features.community.ui.post.details.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spanned
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.clarins.inside.android.R
import com.calvinor.android.common2.ViewTextListener
import com.calvinor.android.common2.applyMentionSpans
import com.calvinor.android.content.Clock
import com.calvinor.android.features.attachment.model.LocalizedDocument
import com.calvinor.android.features.attachment.widget.DocumentFileView
import com.calvinor.android.features.attachment.widget.DocumentFilesListView
import com.calvinor.android.features.attachment.widget.MosaicView
import com.calvinor.android.features.base.model.User
import com.calvinor.android.features.base.widget.TagGroupView
import com.calvinor.android.features.community.images.filesWithoutImagesAsFiles
import com.calvinor.android.features.community.images.linkedImagesAsUrls
import com.calvinor.android.features.community.post.VoteDirection
import com.calvinor.android.markdown.MarkdownRenderer
import com.calvinor.android.text.format.markdown.widget.MarkdownTextView
import com.calvinor.android.touch.extendTouchArea
import com.calvinor.android.util.DateTimeFormatProvider
import com.calvinor.android.util.ImageTransformation
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.widget.CommunityClickListener
import com.calvinor.android.widget.LinkView
import com.calvinor.android.widget.PostSharedCommunityView
import com.calvinor.android.widget.PostSharedView
import com.calvinor.android.widget.UserTranslationView
import com.calvinor.android.widget.VoteScoreView
import com.calvinor.android.widget.setCharSequenceOrGone
import com.calvinor.android.widget.setParsedMarkdownAndVisibility
import com.calvinor.android.widget.setStringOrGone
import com.calvinor.android.widget.setVisibleOrGone
import com.squareup.picasso.Picasso
import kotlin.properties.Delegates

/**
 * Displays a full post with all post properties.
 */
internal class PostDetailsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Set only by setProviders; binding before that throws UninitializedPropertyAccessException on
     * first access.
     */
    private lateinit var dateTimeFormatProvider: DateTimeFormatProvider
    private lateinit var languageProvider: LanguageProvider
    private lateinit var markdown: MarkdownRenderer
    private lateinit var picasso: Picasso
    private lateinit var timeProvider: Clock

    /**
     * Rebinds only when the new value differs from the old one by equals, so reassigning an equal
     * PostDetails does no work; assigning null hides the view.
     */
    var postDetails: PostDetails? by Delegates.observable(null) { _, oldValue, newValue ->
        if (oldValue != newValue) bindPostDetails()
    }

    /**
     * Every click handler looks this up at click time, so it can be replaced at any point without
     * rebinding.
     */
    var onItemClickListener: PostDetailsWidgetListener? = null

    /**
     * One instance is reused for every avatar load through Picasso.
     */
    private val imageTransform = ImageTransformation()
    private val authorImage: ImageView
    private val authorName: TextView
    private val body: MarkdownTextView
    private val eventInterval: TextView
    private val files: DocumentFilesListView
    private val imagesMosaic: MosaicView
    private val link: LinkView
    private val metadata: TextView
    private val typeIcon: ImageView
    private val questionStateIcon: ImageView
    private val sharedWithBanner: PostSharedView
    private val sharedCommunityCount: PostSharedCommunityView
    private val tags: TagGroupView
    private val title: TextView
    private val userTranslation: UserTranslationView
    private val voteScore: VoteScoreView
    /**
     * Used as both the placeholder and the error image, so the avatar slot is never left empty
     * while loading or after a failed load.
     */
    private val defaultAvatar: Drawable

    init {
        // attachToRoot is true, so the merge layout's children become direct children of this
        // ConstraintLayout and the findViewById calls below can resolve them.
        LayoutInflater.from(context).inflate(R.layout.view_merge_post_details, this, true)

        setBackgroundColor(ContextCompat.getColor(context, R.color.la_white))

        authorImage = findViewById(R.id.post_details_author_image)
        // Calls onPollClicked only when a post is bound and it has an author profile; otherwise
        // the tap is ignored.
        authorImage.setOnClickListener {

            postDetails?.post
                ?.let { post ->
                    post.getAuthorProfile()?.let { userProfile ->
                        onItemClickListener?.onPollClicked(post, userProfile, it)
                    }
                }
        }

        authorName = findViewById(R.id.post_details_author_name)

        body = findViewById(R.id.post_details_body)
        // LinkMovementMethod lets clickable spans in the body, such as those added by
        // applyMentionSpans, receive taps.
        body.movementMethod = LinkMovementMethod.getInstance()
        // Forwards data from the body view to onTagClicked, together with the current post and the
        // body view itself.
        body.listener = { data ->
            postDetails?.post
                ?.let { post ->
                    onItemClickListener?.onTagClicked(post, data, body)
                }
        }

        eventInterval = findViewById(R.id.post_details_event_interval)

        files = findViewById(R.id.post_details_files)
        // A tapped file row forwards its LocalizedDocument.FileDocument and row view to
        // onReactionsClicked.
        files.onClickListener = (object : DocumentFilesListView.ItemClickListener {
            override fun onItemClick(view: DocumentFileView, item: LocalizedDocument.FileDocument) {
                postDetails?.post
                    ?.let { post ->
                        onItemClickListener?.onReactionsClicked(post, item, view)
                    }
            }
        })

        imagesMosaic = findViewById(R.id.post_details_images_mosaic_view)
        // A tapped mosaic image forwards its URL to onTagClicked, the same callback the body
        // listener uses.
        imagesMosaic.onMosaicImageClickListener = (object : MosaicView.MosaicImageClickListener {
            override fun onImageClick(view: View, imageUrl: String) {
                postDetails?.post
                    ?.let { post ->
                        onItemClickListener?.onTagClicked(post, imageUrl, view)
                    }
            }
        })

        link = findViewById(R.id.post_details_link)
        // Fires onAttachmentClicked only if the bound post has a non-null link.
        link.setOnClickListener {
            postDetails?.post
                ?.let { post ->
                    post.link?.let { user ->
                        onItemClickListener?.onAttachmentClicked(post, user, it)
                    }
                }
        }

        metadata = findViewById(R.id.post_details_metadata)

        typeIcon = findViewById(R.id.post_details_type_icon)
        questionStateIcon = findViewById(R.id.post_details_type_question_state_icon)

        sharedWithBanner = findViewById(R.id.post_details_shared_with_banner)
        sharedCommunityCount = findViewById(R.id.post_details_shared_community_count)
        // The postId argument is not used; the currently bound post and this count view are passed
        // to onPinClicked.
        sharedCommunityCount.setListener(object : CommunityClickListener {
            override fun onCommunityClicked(postId: String) {
                postDetails?.post?.let { post -> onItemClickListener?.onPinClicked(post, sharedCommunityCount) }
            }
        })

        tags = findViewById(R.id.post_details_tags)
        // Initial mode only; bindPostDetails sets the final mode from expandTags on each bind.
        tags.setMode(TagGroupView.TagGroupMode.TWO_LINES)
        tags.remainingTagCounterClickListener = {
            postDetails?.post
                ?.let { post ->
                    onItemClickListener?.onItemClicked(post, tags)
                }
        }

        title = findViewById(R.id.post_details_title)

        userTranslation = findViewById(R.id.post_details_user_translation_view)
        // Passes the current post to onEditClicked.
        userTranslation.onSeeOriginalClickListener = UserTranslationView.OnSeeOriginalClickListener {
            postDetails?.post
                ?.let { post ->
                    onItemClickListener?.onEditClicked(post, userTranslation)
                }
        }

        voteScore = findViewById(R.id.post_details_vote_score)
        // Both vote buttons route to onReactionClicked and differ only in the VoteDirection they
        // pass.
        voteScore.setOnVoteScoreClickListener(object : VoteScoreView.VoteClickListener {
            override fun onUpVoteClick(v: View) {
                postDetails?.post
                    ?.let { post ->
                        onItemClickListener?.onReactionClicked(post, VoteDirection.UP, v)
                    }
            }

            override fun onDownVoteClick(v: View) {
                postDetails?.post
                    ?.let { post ->
                        onItemClickListener?.onReactionClicked(post, VoteDirection.DOWN, v)
                    }
            }
        })

        // Fails at construction if the drawable cannot be loaded, rather than later during
        // binding.
        defaultAvatar = requireNotNull(AppCompatResources.getDrawable(context, R.drawable.ic_default_image_profile))

        setBackgroundColor(ContextCompat.getColor(context, R.color.la_white))
    }

    /**
     * Reads postDetails again instead of taking a parameter, so it always binds whatever value is
     * current.
     */
    private fun bindPostDetails() {
        val details = postDetails
        // Clearing the details hides the whole view and skips all child binding.
        if (details == null) {
            visibility = View.GONE
            return
        }

        val post = details.post
        val openFromCommunityId = details.openFromCommunityId

        val authorProfileImageUrl = post.getAuthorProfile()?.profileImageUrl
        // fit and centerCrop scale the image to the author view's measured size; imageTransform is
        // applied after cropping.
        picasso.load(authorProfileImageUrl)
            .run {
                fit()
                centerCrop()
                placeholder(defaultAvatar)
                error(defaultAvatar)
                transform(imageTransform)
            }
            .into(authorImage)

        authorName.text = post.getAuthorProfile()?.fullName

        sharedWithBanner.bind(details.ownerAccountId, openFromCommunityId, post)
        // A new listener object is set on every bind; it does not hold the post, only forwarding
        // ids and users to onLinkClicked and onPollVoteClicked.
        sharedWithBanner.setListener(object : PostSharedView.PostSharedListener {
            override fun onCommunityClicked(communityId: String) {
                onItemClickListener?.onLinkClicked(communityId, sharedWithBanner)
            }

            override fun onUserClicked(user: User) {
                onItemClickListener?.onPollVoteClicked(user, sharedWithBanner)
            }
        })
        sharedWithBanner.extendTouchArea(this, resources.getDimensionPixelSize(R.dimen.spacing_medium))

        sharedCommunityCount.bind(post)

        // The preview built from the date format and clock goes into eventInterval through
        // setCharSequenceOrGone.
        val previewText = post.buildPreview(context, dateTimeFormatProvider, timeProvider)
        eventInterval.setCharSequenceOrGone(previewText)

        val status = post.buildDateTagStatus(
            context,
            openFromCommunityId,
            languageProvider,
            dateTimeFormatProvider,
            timeProvider,
            true,
        )
        metadata.setCharSequenceOrGone(status)
        // Only the first share marked as origin is considered.
        val originShare = post.shares.firstOrNull { it.isOrigin }
        val shouldShowOriginWarning = originShare != null && openFromCommunityId != originShare.communityId
        // Example: origin share in community A, opened from B, makes metadata clickable; opened
        // from A, it is not; opened with a null community id, it is clickable even with no origin
        // share.
        if (openFromCommunityId == null || shouldShowOriginWarning) {
            metadata.isClickable = true
            val outValue = TypedValue()
            // Resolves the theme's selectableItemBackground so the clickable metadata gives
            // standard touch feedback.
            context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
            metadata.setBackgroundResource(outValue.resourceId)

            metadata.setOnClickListener {
                // With no origin share, or one without a communityId, the tap does nothing even
                // though the view is clickable.
                originShare?.communityId?.let { communityId ->
                    onItemClickListener?.onMentionClicked(post, communityId, it)
                }
            }
        } else {
            // Clears clickability, background and listener explicitly so a rebind does not keep
            // the clickable state from an earlier post.
            metadata.isClickable = false
            metadata.background = null
            metadata.setOnClickListener(null)
        }
        metadata.extendTouchArea(this, resources.getDimensionPixelSize(R.dimen.spacing_medium))

        typeIcon.setImageResource(post.type.getIconRes())

        val userTranslationData = details.translationState

        val postTranslation = userTranslationData?.postTranslation
        userTranslation.bind(postTranslation?.locale)

        // The translated title wins unless it is null or blank; for example, a translation with
        // title "  " falls back to the post title resolved for the current language.
        val postTitle = when {
            postTranslation?.title.isNullOrBlank() -> post.title?.resolve(languageProvider)
            else -> postTranslation?.title
        }
        title.setStringOrGone(postTitle)

        // Same fallback rule as the title: a non-blank translated body is wrapped as a
        // SpannedString, otherwise the post's own markup is used.
        val bodyMarkup: Spanned? = when {
            postTranslation?.body.isNullOrBlank() -> post.getMessageMarkup(languageProvider)
            else -> SpannedString.valueOf(postTranslation?.body)
        }
        // Mention spans are applied to whichever body was chosen; taps reported by the
        // ViewTextListener go to onUrlClicked.
        val bodyWithMentions = applyMentionSpans(
            context,
            bodyMarkup,
            post.mentionsDetails,
            details.canShowMentions,
            object : ViewTextListener {
                override fun onTextBound(view: View, data: String) {
                    onItemClickListener?.onUrlClicked(data, view)
                }
            },
        )
        body.setParsedMarkdownAndVisibility(markdown, bodyWithMentions, true)
        link.bind(post.link)
        files.bind(post.filesWithoutImagesAsFiles(languageProvider))
        imagesMosaic.bind(post.linkedImagesAsUrls(languageProvider))

        questionStateIcon.setVisibleOrGone(post.isAnswered())
        voteScore.bind(post)
        tags.setTags(post.tags) { tag -> tag.label }
        // Runs after setTags, so the chosen mode is applied to the freshly set tag list.
        tags.setMode(if (details.expandTags) TagGroupView.TagGroupMode.EXPANDED else TagGroupView.TagGroupMode.TWO_LINES)
    }

    /**
     * Set the different providers required by this view.
     */
    fun setProviders(
        dateTimeFormatProvider: DateTimeFormatProvider,
        languageProvider: LanguageProvider,
        markdown: MarkdownRenderer,
        picasso: Picasso,
        timeProvider: Clock,
    ) {
        // Stored for later binds; calling this again replaces them but does not rebind the current
        // postDetails.
        this.dateTimeFormatProvider = dateTimeFormatProvider
        this.languageProvider = languageProvider
        this.markdown = markdown
        this.picasso = picasso
        this.timeProvider = timeProvider

        // Child views get their own providers here, so they must be set before those children are
        // bound during bindPostDetails.
        link.setProviders(languageProvider, picasso)
        files.setLanguageProvider(languageProvider)
        imagesMosaic.initPicasso(picasso)
        sharedWithBanner.setLanguageProvider(languageProvider)
        sharedCommunityCount.setLanguageProvider(languageProvider)
        userTranslation.setLanguageProvider(languageProvider)
    }
}
