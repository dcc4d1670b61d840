/*
 * Shows a post as a card: the init block inflates the layout into this view and caches every child
 * widget, and bindPost fills those widgets from a Post. setProviders must run before bindPost,
 * because bindPost and updateLikes read the lateinit providers, and setProviders is also where the
 * click, like, file, image, tag and vote callbacks get attached. Those callbacks read the post
 * field when the event fires, so they pass along whichever post was bound last. The text of the
 * last rendered excerpt is cached, which skips the mention and markdown work when a rebind brings
 * the same text.
 */
package com.calvinor.android.features.community.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.clarins.inside.android.R
import com.calvinor.android.common2.ViewTextListener
import com.calvinor.android.common2.applyMentionSpans
import com.calvinor.android.content.Clock
import com.calvinor.android.features.attachment.model.Link
import com.calvinor.android.features.attachment.model.LocalizedDocument
import com.calvinor.android.features.attachment.widget.DocumentFileView
import com.calvinor.android.features.attachment.widget.DocumentFilesListView
import com.calvinor.android.features.attachment.widget.MosaicView
import com.calvinor.android.features.base.model.User
import com.calvinor.android.features.base.widget.TagGroupView
import com.calvinor.android.features.community.images.allImagesAsUrls
import com.calvinor.android.features.community.images.filesWithoutImagesAsFiles
import com.calvinor.android.features.community.local.getMetadata
import com.calvinor.android.features.community.post.Community
import com.calvinor.android.features.community.post.Post
import com.calvinor.android.features.community.post.VoteDirection
import com.calvinor.android.markdown.MarkdownRenderer
import com.calvinor.android.touch.extendTouchArea
import com.calvinor.android.util.DateTimeFormatProvider
import com.calvinor.android.util.ImageTransformation
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.widget.CommentCountView
import com.calvinor.android.widget.LikeView
import com.calvinor.android.widget.LinkView
import com.calvinor.android.widget.PostSharedView
import com.calvinor.android.widget.VoteScoreView
import com.calvinor.android.widget.setCharSequenceOrGone
import com.calvinor.android.widget.setLocalizedTextOrGone
import com.calvinor.android.widget.setParsedMarkdownAndVisibility
import com.calvinor.android.widget.setVisibleOrGone
import com.squareup.picasso.Picasso

class PostView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {

    /**
     * Child widgets are looked up once in init from the inflated layout. Each is a non-null val,
     * so construction throws if the layout lacks one of these ids.
     */
    private val container: View
    private val authorImage: ImageView
    private val authorName: TextView
    private val commentsButton: CommentCountView
    private val eventInterval: TextView
    private val excerpt: TextView
    private val likesButton: LikeView
    private val linkView: LinkView
    private val filesList: DocumentFilesListView
    private val mosaicView: MosaicView
    private val metadata: TextView
    private val sharedView: PostSharedView
    private val typeIcon: ImageView
    private val progressBar: ProgressBar
    private val questionStateIcon: ImageView
    private val tagGroup: TagGroupView
    private val title: TextView
    private val voteScore: VoteScoreView

    /**
     * Used as both the placeholder and the error image for the author avatar. bindPost
     * dereferences it with !!, so a drawable that fails to resolve throws on the first bind.
     */
    private val defaultImage: Drawable?
    private val imageTransform: ImageTransformation

    /**
     * The providers are assigned only by setProviders. Reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var languageProvider: LanguageProvider
    private lateinit var markdown: MarkdownRenderer
    private lateinit var dateTimeFormatProvider: DateTimeFormatProvider
    private lateinit var picasso: Picasso
    private lateinit var timeProvider: Clock
    /**
     * Holds the plain excerpt from the last render. It starts as null, so a post whose getExcerpt
     * returns null is not rendered on the first bind. Only the text is compared, so changing
     * shouldFormatMention or mention clickability alone does not re-render the excerpt.
     */
    private var renderedText: String? = null

    /**
     * Assigned at the start of bindPost. updateLikes, updateVotes and all of the private listener
     * objects read it, so none of them may run before the first bind.
     */
    private lateinit var post: Post

    /**
     * Every callback except onCommunityClicked, onUserClicked and onMentionClicked receives the
     * post that is currently bound, along with the widget event.
     */
    interface PostViewListener {
        fun onPostClicked(view: View, post: Post)
        fun onRemainingTagsClicked(post: Post)
        fun onAuthorClicked(view: View, post: Post)
        fun onLinkClicked(view: View, post: Post, link: Link)
        fun onVoteClicked(view: View, post: Post, vote: VoteDirection)
        fun onCommunityClicked(communityId: String)
        fun onLikeChanged(view: View, post: Post, isChecked: Boolean)
        fun onUserClicked(user: User)
        fun onFileClicked(view: View, post: Post, file: LocalizedDocument.FileDocument)
        fun onImageClicked(view: View, post: Post, imageUrl: String)
        fun onMetadataClicked(view: View, post: Post)
        fun onMentionClicked(view: View, userId: String)
    }

    /**
     * Each forwarder calls this through ?., so events are dropped while it is null.
     */
    var listener: PostViewListener? = null

    init {
        val layoutInflater = LayoutInflater.from(context)
        layoutInflater.inflate(R.layout.view_merge_post, this)
        container = findViewById(R.id.post_container)
        authorImage = findViewById(R.id.post_author_profile_image)
        authorName = findViewById(R.id.post_author_profile_name)
        commentsButton = findViewById(R.id.post_comments_btn)
        eventInterval = findViewById(R.id.post_event_interval)
        excerpt = findViewById(R.id.post_excerpt)
        // Without a movement method, the clickable mention spans in the excerpt would not receive
        // taps.
        excerpt.setMovementMethod(LinkMovementMethod.getInstance())
        likesButton = findViewById(R.id.post_likes_btn)
        linkView = findViewById(R.id.post_link)
        filesList = findViewById(R.id.post_files)
        mosaicView = findViewById(R.id.post_mosaic_view)
        metadata = findViewById(R.id.post_metadata)
        sharedView = findViewById(R.id.post_shared)
        typeIcon = findViewById(R.id.post_type_icon)
        progressBar = findViewById(R.id.post_progress_bar)
        questionStateIcon = findViewById(R.id.post_question_state_icon)
        title = findViewById(R.id.post_title)
        tagGroup = findViewById(R.id.post_tags)
        // In single-line mode, tags that do not fit are summed up in a counter. setProviders
        // routes clicks on that counter to onRemainingTagsClicked.
        tagGroup.setMode(TagGroupView.TagGroupMode.SINGLE_LINE)
        voteScore = findViewById(R.id.post_vote_score)

        imageTransform = ImageTransformation()
        defaultImage = AppCompatResources.getDrawable(context, R.drawable.ic_default_image_profile)
    }

    /**
     * Fills every widget in a set order: avatar, name, comments, shared header, event preview,
     * metadata, excerpt, likes, then attachments, icons, title, tags and votes. Callers that omit
     * shouldMentionBeClickable must still pass the later arguments by name.
     */
    fun bindPost(
        ownerAccountId: String?,
        shouldFormatMention: Boolean,
        shouldMentionBeClickable: Boolean = true,
        communityId: String?,
        community: Community?,
        post: Post
    ) {
        this.post = post
        val author = post.getAuthorProfile()
        // When mentions must not be clickable, null goes to applyMentionSpans, so the mention
        // spans get no tap handler.
        val mentionListener = if (shouldMentionBeClickable) {
            object : ViewTextListener {
                override fun onTextBound(view: View, userId: String) {
                    listener?.onMentionClicked(view, userId)
                }
            }
        } else {
            null
        }
        // fit and centerCrop scale the avatar to the bounds of the ImageView before imageTransform
        // is applied.
        picasso.load(author?.profileImageUrl)
            .fit()
            .centerCrop()
            .placeholder(defaultImage!!)
            .error(defaultImage)
            .transform(imageTransform)
            .into(authorImage)

        authorName.text = author?.fullName
        commentsButton.setCommentsCount(post.getCommentsCount())
        commentsButton.setCharSequenceOrGone(post.describeComments(context))
        // With a null ownerAccountId, sharedView is not rebound and keeps whatever it last
        // displayed.
        if (ownerAccountId != null) {
            sharedView.bind(ownerAccountId, communityId, post)
        }
        // Widens the touch target of sharedView by spacing_medium, measured inside container.
        sharedView.extendTouchArea(container, resources.getDimensionPixelSize(R.dimen.spacing_medium))
        eventInterval.setCharSequenceOrGone(
            post.buildPreview(
                context,
                dateTimeFormatProvider,
                timeProvider
            )
        )
        metadata.setCharSequenceOrGone(
            post.getMetadata(
                context,
                communityId,
                community,
                languageProvider,
                dateTimeFormatProvider,
                timeProvider
            )
        )

        // The metadata only links to the origin community when the post is shown outside of it
        val origin = post.shares.find { it.isOrigin }
        // For example, if communityId is "a" and the origin share is in "a", the metadata is
        // inert. If communityId is null, or the origin share is in another community or missing,
        // the metadata is clickable and opens onMetadataClicked.
        if (communityId != null && communityId == origin?.communityId) {
            metadata.isClickable = false
            metadata.background = null
            // Removing the background and the click listener means the inert metadata neither
            // ripples nor fires a click.
            metadata.setOnClickListener(null)
        } else {
            metadata.isClickable = true
            // Resolves the theme's selectableItemBackground so the clickable metadata gives touch
            // feedback.
            val outValue = TypedValue()
            context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
            metadata.setBackgroundResource(outValue.resourceId)
            metadata.setOnClickListener(clickListener)
        }
        // Runs in both branches, so the touch target is widened even when the metadata is not
        // clickable.
        metadata.extendTouchArea(container, resources.getDimensionPixelSize(R.dimen.spacing_medium))

        // The excerpt is only rendered again when its text changed
        val excerptFromProvider = post.getExcerpt(languageProvider)
        // Compares the plain excerpt with the cached one, but renders the markup version, which
        // carries the mentions.
        if (renderedText != excerptFromProvider) {
            val excerptText = applyMentionSpans(
                context,
                post.getExcerptMarkup(languageProvider),
                post.mentionsDetails,
                shouldFormatMention,
                mentionListener
            )
            // Text that comes back from applyMentionSpans as Spanned goes through the markdown
            // renderer; any other text is set as it is.
            if (excerptText is Spanned) {
                excerpt.setParsedMarkdownAndVisibility(markdown, excerptText, false)
            } else {
                excerpt.setCharSequenceOrGone(excerptText)
            }
            // The cache is updated only after rendering, so the next bind with the same plain text
            // skips all of this block.
            renderedText = excerptFromProvider
        }

        // Placed after post is assigned, because updateLikes reads that field.
        updateLikes()

        linkView.bind(post.link)
        // Files and images are split: images go to the mosaic, and only non-image files go to the
        // list.
        val files = post.filesWithoutImagesAsFiles(languageProvider)
        filesList.bind(files)
        val images = post.allImagesAsUrls(languageProvider)
        mosaicView.bind(images)
        typeIcon.setImageResource(post.type.getIconRes())
        progressBar.setVisibleOrGone(post.isSyncing())
        questionStateIcon.setVisibleOrGone(post.isAnswered())
        title.setLocalizedTextOrGone(post.title, languageProvider)
        tagGroup.setTags(post.tags) { tag -> tag.label }
        voteScore.bind(post)
    }

    fun bindPostWithoutCommunity(
        ownerAccountId: String?,
        shouldFormatMention: Boolean,
        shouldMentionBeClickable: Boolean,
        communityId: String?,
        post: Post
    ) {
        bindPost(
            ownerAccountId,
            shouldFormatMention,
            shouldMentionBeClickable,
            communityId,
            null,
            post
        )
    }

    /**
     * Must be called once before bindPost. Besides storing the providers, it passes them on to the
     * child widgets and attaches every internal listener.
     */
    fun setProviders(
        languageProvider: LanguageProvider,
        markdown: MarkdownRenderer,
        dateTimeFormatProvider: DateTimeFormatProvider,
        picasso: Picasso,
        imagesRecycledViewPool: RecyclerView.RecycledViewPool,
        timeProvider: Clock
    ) {
        this.languageProvider = languageProvider
        this.markdown = markdown
        this.dateTimeFormatProvider = dateTimeFormatProvider
        this.picasso = picasso
        this.timeProvider = timeProvider
        linkView.setProviders(languageProvider, picasso)
        filesList.setLanguageProvider(languageProvider)
        mosaicView.initPicasso(picasso)
        sharedView.setProviders(languageProvider)
        sharedView.setListener(sharedListener)
        // One shared clickListener serves the card, the avatar, the excerpt, the link and the
        // metadata, and tells them apart by their identity.
        setOnClickListener(clickListener)
        authorImage.setOnClickListener(clickListener)
        excerpt.setOnClickListener(clickListener)
        likesButton.setOnCheckedChangeListener(likeListener)
        linkView.setOnClickListener(clickListener)
        filesList.onClickListener = fileListener
        filesList.onMoreFileClickListener = moreFileListener
        mosaicView.onMosaicImageClickListener = mosaicListener
        // The lambda reads post when the counter is clicked, not when it is attached here.
        tagGroup.remainingTagCounterClickListener = { listener?.onRemainingTagsClicked(post) }
        voteScore.setOnVoteScoreClickListener(voteListener)
    }

    /**
     * Needs a bound post. Votable posts hide the like button, since their voting is shown by
     * voteScore.
     */
    fun updateLikes() {
        likesButton.setLikesCount(post.getLikesCount())
        if (post.isVotable()) {
            likesButton.setVisibility(View.GONE)
        } else {
            likesButton.setTextAndVisibility(post.describeLikes(context))
        }
        // Setting the state without firing the listener means a rebind does not echo onLikeChanged
        // back to the listener.
        likesButton.setCheckedWithoutFiringListener(post.isLiked())
    }

    /**
     * Re-reads the vote state from the current post, for example after the caller has changed it.
     */
    fun updateVotes() {
        voteScore.bind(post)
    }

    /**
     * Forwards community and user taps from the shared header without attaching the post.
     */
    private val sharedListener = object : PostSharedView.PostSharedListener {
        override fun onCommunityClicked(communityId: String) {
            listener?.onCommunityClicked(communityId)
        }
        override fun onUserClicked(user: User) {
            listener?.onUserClicked(user)
        }
    }

    /**
     * Dispatches by which view was clicked; a view that matches no branch does nothing. Inside
     * this SAM lambda, this refers to the PostView itself.
     */
    private val clickListener = OnClickListener { view ->
        when(view) {
            this -> {
                listener?.onPostClicked(view, post)
            }
            authorImage -> {
                listener?.onAuthorClicked(view, post)
            }
            metadata -> {
                listener?.onMetadataClicked(view, post)
            }
            linkView -> {
                listener?.let {
                    // requireNotNull throws IllegalArgumentException if linkView holds no link
                    // when it is clicked.
                    it.onLinkClicked(view, post, requireNotNull(linkView.link))
                }
            }
            excerpt -> {
                // A tap on the excerpt outside a mention span re-enters this listener as the card
                // itself, so it ends up in onPostClicked.
                performClick()
            }
        }
    }

    private val likeListener = object : LikeView.OnCheckedChangeListener {
        override fun onCheckedChanged(view: LikeView, isChecked: Boolean) {
            // Only changes on this view's own likesButton are forwarded.
            if (view === likesButton) {
                listener?.onLikeChanged(view, post, isChecked)
            }
        }
    }

    private val fileListener = object : DocumentFilesListView.ItemClickListener {
        override fun onItemClick(view: DocumentFileView, localizedDocumentFile: LocalizedDocument.FileDocument) {
            listener?.onFileClicked(view, post, localizedDocumentFile)
        }
    }

    /**
     * Tapping the "more files" entry opens the post, exactly as a tap on the card does.
     */
    private val moreFileListener = object : DocumentFilesListView.MoreFileClickListener {
        override fun onMoreFileClick(view: DocumentFilesListView) {
            listener?.onPostClicked(view, post)
        }
    }

    private val mosaicListener = object : MosaicView.MosaicImageClickListener {
        override fun onImageClick(view: View, imageUrl: String) {
            listener?.onImageClicked(view, post, imageUrl)
        }
    }

    /**
     * Maps each arrow to a VoteDirection so that the listener receives a single vote callback.
     */
    private val voteListener = object : VoteScoreView.VoteClickListener {
        override fun onUpVoteClick(view: View) {
            listener?.onVoteClicked(view, post, VoteDirection.UP)
        }
        override fun onDownVoteClick(view: View) {
            listener?.onVoteClicked(view, post, VoteDirection.DOWN)
        }
    }
}
