/*
 * Shows one community post inside a card and turns taps on its parts into calls on a
 * PostActionListener. The constructor inflates the layout into the card and wires one shared click
 * listener, plus like and vote listeners, to the child views. setDependencies must then supply the
 * helpers that bindPost reads, and bindPost fills every child from a Post and keeps that post so
 * later callbacks report it. The listener is read at click time, so it may be set, replaced or
 * cleared at any point, and a null listener turns every tap into a no-op.
 */
package com.calvinor.android.features.community.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.clarins.inside.android.R;
import com.calvinor.android.common2.MentionsKt;
import com.calvinor.android.common2.ViewTextListener;
import com.calvinor.android.content.Clock;
import com.calvinor.android.features.base.model.User;
import com.calvinor.android.features.base.widget.TagGroupView;
import com.calvinor.android.features.community.local.PostMetadataKt;
import com.calvinor.android.features.community.post.Community;
import com.calvinor.android.features.community.post.Post;
import com.calvinor.android.features.community.post.PostShare;
import com.calvinor.android.features.community.post.Tag;
import com.calvinor.android.features.community.post.VoteDirection;
import com.calvinor.android.markdown.MarkdownRenderer;
import com.calvinor.android.touch.TouchAreaKt;
import com.calvinor.android.util.DateTimeFormatProvider;
import com.calvinor.android.util.ImageTransformation;
import com.calvinor.android.util.LanguageProvider;
import com.calvinor.android.widget.CommentCountView;
import com.calvinor.android.widget.LikeView;
import com.calvinor.android.widget.TextViewKt;
import com.calvinor.android.widget.VoteScoreView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.Objects;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

public final class PinnedPostView extends CardView {

    /**
     * Created once and reused as the Picasso transform for every author image this view loads.
     */
    private final ImageTransformation roundedTransform;
    /**
     * One listener serves the card, the author image, the excerpt and the metadata view, and tells
     * them apart by the identity of the clicked view.
     */
    private final View.OnClickListener postClickListener;
    private final LikeView.OnCheckedChangeListener likeListener;
    private final VoteScoreView.VoteClickListener voteListener;

    private final TextView attachmentsButton;
    private final CommentCountView commentsView;
    private final TextView authorName;
    private final ImageView authorImage;
    private final TextView eventIntervalView;
    private final TextView excerptView;
    private final LikeView likeView;
    private final ImageView questionStateIcon;
    private final TextView titleView;
    private final ProgressBar progressBar;
    private final VoteScoreView voteScoreView;
    private final TextView metadataView;
    private final ImageView typeIcon;
    private final TagGroupView tagGroup;
    /**
     * Used as both the placeholder and the error image, so the author slot shows it while loading
     * and when loading fails.
     */
    private final Drawable defaultImage;

    /**
     * These five fields are set only through setDependencies and stay null until then; bindPost
     * dereferences imageLoader, so binding before that call throws a NullPointerException.
     */
    private LanguageProvider session;
    private MarkdownRenderer binder;
    private DateTimeFormatProvider profileNavigator;
    private Picasso imageLoader;
    private Clock contentResolver;

    /**
     * Hold the values from the last bindPost that rebuilt the excerpt; they are overwritten only
     * when a rebuild happens, not on every bind.
     */
    private String lastRenderedExcerpt;
    private boolean lastRenderedCollapsed;
    private Object lastRenderedMentions;
    /**
     * The post from the most recent bindPost; every callback passes it on, so it is null for taps
     * that arrive before the first bind.
     */
    private Post post;
    private PostActionListener listener;

    public PinnedPostView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The listeners are created first because the wiring right after inflation hands them to the
     * card and its children.
     */
    public PinnedPostView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        roundedTransform = new ImageTransformation();

        postClickListener =
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v == PinnedPostView.this) {
                            if (listener != null) {
                                listener.onPostClicked(v, post);
                            }
                        } else if (v == authorImage) {
                            if (listener != null) {
                                listener.onAuthorClicked(v, post);
                            }
                        } else if (v == excerptView) {
                            // A tap on excerpt text is re-dispatched as a click on the card
                            // itself, which comes back here with v == this and reports
                            // onPostClicked.
                            performClick();
                        } else if (v == metadataView) {
                            if (listener != null) {
                                listener.onMetadataClicked(v, post);
                            }
                        }
                    }
                };

        likeListener =
                new LikeView.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(LikeView view, boolean newState) {
                        // Only events from this view's own likeView are forwarded, with newState
                        // passed unchanged as the third argument.
                        if (view == likeView) {
                            if (listener != null) {
                                listener.onLikeToggled(view, post, newState);
                            }
                        }
                    }
                };

        voteListener =
                new VoteScoreView.VoteClickListener() {
                    // Each arrow maps to a fixed VoteDirection, UP or DOWN; the score itself is
                    // shown by voteScoreView.bind in bindPost.
                    @Override
                    public void onUpVoteClick(View v) {
                        if (listener != null) {
                            listener.onVoteClicked(v, post, VoteDirection.UP);
                        }
                    }

                    @Override
                    public void onDownVoteClick(View v) {
                        if (listener != null) {
                            listener.onVoteClicked(v, post, VoteDirection.DOWN);
                        }
                    }
                };

        // Inflating with this as the root attaches the layout's children directly to the card,
        // which is why findViewById on this resolves them below.
        LayoutInflater.from(context).inflate(R.layout.view_merge_pinned_post, this);
        setOnClickListener(postClickListener);

        attachmentsButton = findViewById(R.id.post_attachments_btn);

        authorImage = findViewById(R.id.post_author_profile_image);
        authorImage.setOnClickListener(postClickListener);

        authorName = findViewById(R.id.post_author_profile_name);
        commentsView = findViewById(R.id.post_comments_btn);

        eventIntervalView = findViewById(R.id.post_event_interval);

        excerptView = findViewById(R.id.post_excerpt);
        // LinkMovementMethod makes the clickable spans that bindPost adds to the excerpt respond
        // to taps.
        excerptView.setMovementMethod(LinkMovementMethod.getInstance());
        excerptView.setOnClickListener(postClickListener);

        likeView = findViewById(R.id.post_likes_btn);
        likeView.setOnCheckedChangeListener(likeListener);

        metadataView = findViewById(R.id.post_metadata);
        typeIcon = findViewById(R.id.post_type_icon);
        progressBar = findViewById(R.id.post_progress_bar);
        questionStateIcon = findViewById(R.id.post_question_state_icon);

        tagGroup = findViewById(R.id.post_tags);
        tagGroup.setMode(TagGroupView.TagGroupMode.SINGLE_LINE);
        // In SINGLE_LINE mode, a tap on the remaining-tag counter reaches
        // listener.onTagCounterClick through handleTagCounterClick.
        tagGroup.setRemainingTagCounterClickListener(this::handleTagCounterClick);

        titleView = findViewById(R.id.post_title);
        voteScoreView = findViewById(R.id.post_vote_score);
        voteScoreView.setOnVoteScoreClickListener(voteListener);

        defaultImage = androidx.appcompat.content.res.AppCompatResources.getDrawable(context, R.drawable.ic_default_image_profile);
    }

    /**
     * Stores the collaborators that bindPost uses; call it before the first bindPost. It triggers
     * no rebind of content already shown.
     */
    public void setDependencies(
            LanguageProvider session,
            MarkdownRenderer binder,
            DateTimeFormatProvider profileNavigator,
            Picasso imageLoader,
            Clock contentResolver) {
        this.session = session;
        this.binder = binder;
        this.profileNavigator = profileNavigator;
        this.imageLoader = imageLoader;
        this.contentResolver = contentResolver;
    }

    // region Binding
    public void bindPost(
            Community community, String currentUserId, Post post, boolean isCollapsed) {
        // Every child is set on each bind because the view may be reused for another post and must
        // not keep values from the previous one.
        this.post = post;
        Context context = getContext();
        User author = post.getAuthorProfile();
        String imageUrl = author != null ? author.getProfileImageUrl() : null;

        // When the author is missing, the null URL goes straight to Picasso; fit and centerCrop
        // scale to the ImageView's bounds before the rounded transform applies.
        RequestCreator creator = imageLoader.load(imageUrl);
        creator.fit();
        creator.centerCrop();
        creator.placeholder(defaultImage);
        creator.error(defaultImage);
        creator.transform(roundedTransform);

        creator.into(authorImage);
        TextViewKt.setTextOrGone(attachmentsButton, post.formatAttachmentsCount(context));
        authorName.setText(author != null ? author.getFullName() : null);
        commentsView.setCommentsCount(post.getCommentsCount());
        // commentsView receives the numeric count and then, separately, the text from
        // post.getLabel.
        TextViewKt.setTextOrGone(commentsView, post.getLabel(context));
        CharSequence hoursText = post.buildPreview(context, profileNavigator, contentResolver);
        TextViewKt.setTextOrGone(eventIntervalView, hoursText);

        CharSequence metadata =
                PostMetadataKt.getMetadata(
                        post,
                        context,
                        currentUserId,
                        community,
                        session,
                        profileNavigator,
                        contentResolver,
                        false);
        TextViewKt.setTextOrGone(metadataView, metadata);
        // Picks the first share flagged as origin; with no shares, or none flagged, origin is
        // null.
        PostShare origin = CollectionsKt.firstOrNull(post.getShares(), PostShare::isOrigin);
        // Metadata is inert when a user id is known and either no origin share exists or the
        // origin's community id equals that id. Otherwise it gets the theme's selectable
        // background and reports onMetadataClicked. Example: currentUserId u1 with origin
        // community c2 makes it clickable, and a null currentUserId always does.
        if (currentUserId != null
                && (origin == null || Objects.equals(currentUserId, origin.getCommunityId()))) {
            metadataView.setClickable(false);
            // Background and listener are cleared too, since a recycled view may still carry the
            // ripple and listener that the else branch set for an earlier post.
            metadataView.setBackground(null);
            metadataView.setOnClickListener(null);
        } else {
            metadataView.setClickable(true);
            // Resolves selectableItemBackground from the current theme; resourceId then holds the
            // drawable that the attribute points to.
            TypedValue outValue = new TypedValue();
            getContext()
                    .getTheme()
                    .resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            metadataView.setBackgroundResource(outValue.resourceId);
            metadataView.setOnClickListener(postClickListener);
        }
        // Called on every bind, whether or not the metadata is clickable, with the card as parent
        // and spacing_medium as the extra size.
        TouchAreaKt.extendTouchArea(
                metadataView, this, getResources().getDimensionPixelSize(R.dimen.spacing_medium));

        // lastRenderedExcerpt caches the last excerpt that was rendered. Markdown and mention spans
        // are rebuilt only when that excerpt, the collapsed flag or the mention details change.
        String excerpt = post.getExcerpt(session);
        // Change detection compares getExcerpt, while the spans below are built from
        // getExcerptMarkup.
        if (!Objects.equals(lastRenderedExcerpt, excerpt)
                || lastRenderedCollapsed != isCollapsed
                || !Objects.equals(lastRenderedMentions, post.getMentionsDetails())) {
            // Mention spans report taps through onLinkClicked, which forwards only the link string
            // to the listener.
            ViewTextListener listener = this::onLinkClicked;
            Spanned markdownSpanned =
                    MentionsKt.applyMentionSpans(
                            context,
                            post.getExcerptMarkup(session),
                            post.getMentionsDetails(),
                            isCollapsed,
                            listener);
            TextViewKt.setParsedMarkdownAndVisibility(
                    excerptView, binder, markdownSpanned, false);
            // Recorded only after the spans were built and set, so if building throws, the next
            // bind tries the render again.
            lastRenderedExcerpt = excerpt;
            lastRenderedCollapsed = isCollapsed;
            lastRenderedMentions = post.getMentionsDetails();
        }

        // The count is updated even for votable posts, whose like view is then hidden.
        likeView.setLikesCount(post.getLikesCount());
        // Votable posts hide the like button.
        if (post.isVotable()) {
            likeView.setVisibility(GONE);
        } else {
            likeView.setTextAndVisibility(post.getSummary(context));
        }

        // The checked state is restored from the post on every bind, including when the like view
        // is hidden.
        likeView.setCheckedWithoutFiringListener(post.isLiked());

        typeIcon.setImageResource(post.getType().getIconRes());
        progressBar.setVisibility(post.isSyncing() ? VISIBLE : GONE);

        TextViewKt.setLocalizedTextOrGone(titleView, post.getTitle(), session);
        questionStateIcon.setVisibility(post.isAnswered() ? VISIBLE : GONE);

        // voteScoreView reads what it shows from the post; its arrow taps come back through
        // voteListener.
        voteScoreView.bind(post);
        tagGroup.setTags(post.getTags(), Tag::getLabel);
    }

    /**
     * Matches the ViewTextListener shape; the view argument is dropped and only the link reaches
     * listener.onLinkClicked.
     */
    private void onLinkClicked(View view, String link) {
        if (listener != null) {
            listener.onLinkClicked(link);
        }
    }

    /**
     * Returns Unit.INSTANCE because the TagGroupView callback is a Kotlin function type that
     * returns Unit, and a Java method reference must supply that value.
     */
    private Unit handleTagCounterClick() {
        if (listener != null) {
            listener.onTagCounterClick(post);
        }
        return Unit.INSTANCE;
    }

    // endregion Binding

    public void setOnClickListener(PostActionListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for taps on a bound post; all except onLinkClicked receive the post from the
     * latest bindPost, and most also receive the tapped view.
     */
    public interface PostActionListener {

        void onPostClicked(View view, Post post);

        void onTagCounterClick(Post post);

        void onAuthorClicked(View view, Post post);

        void onVoteClicked(View view, Post post, VoteDirection direction);

        void onLikeToggled(View view, Post post, boolean isPusblished);

        void onLinkClicked(String tag);

        void onMetadataClicked(View view, Post post);
    }
}
