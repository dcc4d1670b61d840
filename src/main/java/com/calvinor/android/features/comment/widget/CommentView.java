/*
 * Displays one comment or reply and sends every tap to a single OnCommentClickListener. The
 * content is the avatar, name, date, text with mention spans, likes, link preview, files, images,
 * relevance badge, sync progress and replies controls. onFinishInflate looks up the children and
 * attaches fixed listener fields. setDependencies must then supply Picasso, the formatters and the
 * shared pool before bindComment, which uses them. bindComment stores the CommentItem that the
 * listeners report, and it applies the hidden state first so children are disabled or dimmed
 * before content is set. The replies button may be missing from the layout, and every use of it is
 * null-checked.
 */
package com.calvinor.android.features.comment.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.clarins.inside.android.R;
import com.calvinor.android.common2.MentionsKt;
import com.calvinor.android.common2.UserNameFormatter;
import com.calvinor.android.content.Clock;
import com.calvinor.android.comment.model.CommentItem;
import com.calvinor.android.features.attachment.model.Link;
import com.calvinor.android.features.attachment.model.LocalizedDocument;
import com.calvinor.android.features.attachment.widget.DocumentFileView;
import com.calvinor.android.features.attachment.widget.DocumentFilesListView;
import com.calvinor.android.features.attachment.widget.DocumentImagesListView;
import com.calvinor.android.features.base.model.User;
import com.calvinor.android.features.community.images.AttachmentFiles;
import com.calvinor.android.util.ColorScrimTransformation;
import com.calvinor.android.util.DateTimeFormatProvider;
import com.calvinor.android.util.ImageTransformation;
import com.calvinor.android.util.LanguageProvider;
import com.calvinor.android.util.ListUtils;
import com.calvinor.android.widget.LikeView;
import com.calvinor.android.widget.LinkView;
import com.calvinor.android.widget.TextViewKt;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

import java.util.List;
import java.util.Objects;

public final class CommentView extends ConstraintLayout {

    private ImageView authorImage;

    private TextView authorName;

    private TextView date;

    private TextView text;

    private LikeView likesButton;

    private LinkView link;

    private View markedAsRelevant;

    private ImageView moreActionsIcon;

    private DocumentFilesListView filesList;

    private DocumentImagesListView imagesList;

    private ProgressBar progressBar;

    private View repliesLine;

    private TextView repliesButton;

    /**
     * Last applied hidden state, which lets setHidden touch children only when the state changes.
     * It starts as false, so binding a visible comment first leaves the children's enabled state
     * as inflated.
     */
    private boolean hidden;

    /**
     * defaultAvatar and hiddenAvatar load the same drawable. Only hiddenAvatar is mutated and
     * tinted in the constructor, so the tint stays off the default one.
     */
    private final Drawable defaultAvatar;

    private final Drawable hiddenAvatar;

    /**
     * Applied to every avatar load, for hidden and visible comments alike.
     */
    private final Transformation textTransformation = new ImageTransformation();

    /**
     * Built from the same scrim colour as hiddenAvatar. It is added for hidden comments only,
     * after textTransformation.
     */
    private final Transformation hiddenScrimTransformation;

    private Picasso picasso;

    private LanguageProvider resourceProvider;

    private DateTimeFormatProvider dateFormatter;

    private UserNameFormatter userNameFormatter;

    private CommentItem comment;

    private Clock clock;

    private OnCommentClickListener commentClickListener;

    public CommentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // requireNonNull makes a missing drawable fail the construction immediately instead of
        // failing later during binding.
        defaultAvatar =
            Objects.requireNonNull(AppCompatResources.getDrawable(getContext(), R.drawable.ic_default_image_profile));
        hiddenAvatar =
            Objects.requireNonNull(AppCompatResources.getDrawable(getContext(), R.drawable.ic_default_image_profile));

        int color = ContextCompat.getColor(context, R.color.comment_image_hidden_scrim);
        // SRC_ATOP draws the scrim colour over the avatar's opaque pixels only, so hidden comments
        // show a dimmed placeholder while loading or on failure.
        hiddenAvatar.mutate().setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
        hiddenScrimTransformation = new ColorScrimTransformation(color);
    }

    /**
     * inflateComment and inflateReply inflate a layout whose root must be a CommentView, or the
     * cast throws. Passing parent with attachToRoot false gives correct layout params without
     * adding the view to parent.
     */
    public static CommentView inflateComment(ViewGroup parent) {
        return (CommentView) LayoutInflater.from(parent.getContext())
            .inflate(R.layout.view_comment, parent, false);
    }

    public static CommentView inflateReply(ViewGroup parent) {
        return (CommentView) LayoutInflater.from(parent.getContext())
            .inflate(R.layout.view_comment_reply, parent, false);
    }

    /**
     * Forwards taps on mention spans to onTextClick. Taps are dropped while no listener is set.
     */
    private void onSpanClicked(View v, String link) {
        if (commentClickListener != null) {
            commentClickListener.onTextClick(v, link);
        }
    }

    /**
     * Requires setDependencies to have run, because picasso and the formatters are read here.
     * clickableSpan is passed unchanged to applyMentionSpans.
     */
    public void bindComment(CommentItem comment, boolean clickableSpan) {
        this.comment = comment;

        // Applied before the avatar is loaded, because the branch below reads isHidden().
        setHidden(comment.isHidden());

        // Shown as soon as at least one action is available
        boolean moreActionsIconVisible = comment.canMarkAsRelevant() ||
            comment.canEdit() ||
            comment.canHide();

        Context context = getContext();

        User author = comment.getAuthor(userNameFormatter);

        // Without an author the URL is null. Picasso then makes no request and shows the
        // placeholder.
        String imageUrl = author != null ? author.getProfileImageUrl() : null;

        RequestCreator creator = picasso.load(imageUrl).fit().centerCrop();

        if (!isHidden()) {
            creator.placeholder(defaultAvatar).error(defaultAvatar).transform(textTransformation);
        }
        else {
            // Hidden comments use the tinted drawable for the placeholder and the error state, and
            // add the scrim after textTransformation. The loaded avatar, the placeholder and the
            // failure image are therefore all dimmed.
            creator.placeholder(hiddenAvatar)
                .error(hiddenAvatar)
                .transform(ListUtils.unmodifiableListOf(new Transformation[]{textTransformation, hiddenScrimTransformation}));
        }

        // Loading into the same ImageView replaces any earlier request that Picasso is still
        // running for this view, which matters when the view is recycled.
        creator.into(authorImage);

        authorName.setText(author != null ? author.getFullName() : null);

        // Date
        TextViewKt.setCharSequenceOrGone(date, comment.getFormattedDate(context, dateFormatter, clock));

        // Text
        SpannableStringBuilder sb = new SpannableStringBuilder();

        CharSequence commentText = comment.renderText(resourceProvider);

        if (commentText != null) {
            sb.append(commentText);
        }
        Spanned textWithMentions = MentionsKt.applyMentionSpans(context,
            sb,
            comment.getMentions(),
            clickableSpan,
            (v, link) -> onSpanClicked(v, link));

        TextViewKt.setCharSequenceOrGone(text, textWithMentions);

        // Likes
        likesButton.setLikesCount(comment.getLikesCount());
        likesButton.setTextAndVisibility(comment.getSummary(context));
        // This variant does not call likesListener, so rebinding never reports a like change that
        // the user did not make.
        likesButton.setCheckedWithoutFiringListener(comment.isLiked());

        // Link
        link.bind(comment.getLink());

        // Marked as relevant
        markedAsRelevant.setVisibility(comment.isMarkedAsRelevant() ? View.VISIBLE : View.GONE);

        // Attachments
        List<LocalizedDocument.FileDocument> files = AttachmentFiles.filesWithoutImagesAsFiles(comment, resourceProvider);
        List<LocalizedDocument.FileDocument> images = AttachmentFiles.imagesWithImagesAsFiles(comment, resourceProvider);
        filesList.bind(files);
        imagesList.bind(images);

        // Action
        moreActionsIcon.setVisibility(moreActionsIconVisible ? View.VISIBLE : View.GONE);

        // Progress
        progressBar.setVisibility(comment.isSyncing() ? View.VISIBLE : View.GONE);

        // Replies vertical line
        repliesLine.setVisibility(comment.isReply() || comment.hasReplies() ? View.VISIBLE : View.GONE);

        // Replies
        if (repliesButton != null) {
            TextViewKt.setCharSequenceOrGone(repliesButton, comment.getLabel(context));
        }
    }

    /**
     * Must run before the first bindComment. recyclerPool goes only to imagesList, so image lists
     * in several comments can share recycled item views when the same pool is passed to each.
     */
    public void setDependencies(LanguageProvider resourceProvider,
                                DateTimeFormatProvider dateFormatter, Picasso picasso,
                                RecyclerView.RecycledViewPool recyclerPool, Clock clock,
                                UserNameFormatter userNameFormatter) {
        this.resourceProvider = resourceProvider;

        this.dateFormatter = dateFormatter;

        this.picasso = picasso;

        this.clock = clock;

        this.userNameFormatter = userNameFormatter;

        this.link.setProviders(resourceProvider, picasso);

        this.filesList.setLanguageProvider(resourceProvider);

        this.imagesList.setupAdapter(resourceProvider,
            picasso);
        this.imagesList.setRecycledViewPool(recyclerPool);
    }

    public boolean isHidden() {
        return hidden;
    }

    public CommentItem getComment() {
        return comment;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Runs once the layout's children exist. Each child gets one of the fixed listener fields,
        // which read the currently bound comment when called.
        authorImage = (ImageView) findViewById(R.id.comment_author_image);
        authorImage.setOnClickListener(authorImageListener);

        authorName = (TextView) findViewById(R.id.comment_author_name);

        date = (TextView) findViewById(R.id.comment_date);

        text = ((TextView) findViewById(R.id.comment_text));
        // Without LinkMovementMethod the clickable spans in the text would not receive taps.
        text.setMovementMethod(LinkMovementMethod.getInstance());

        likesButton = ((LikeView) findViewById(R.id.comment_likes_btn));
        likesButton.setOnCheckedChangeListener(likesListener);

        link = (LinkView) findViewById(R.id.comment_link);
        link.setOnClickListener(actionsListener);

        markedAsRelevant = findViewById(R.id.comment_marked_as_relevant);

        moreActionsIcon = (ImageView) findViewById(R.id.comment_more_actions_icon);
        moreActionsIcon.setOnClickListener(actionsListener);

        filesList = ((DocumentFilesListView) findViewById(R.id.comment_files));
        filesList.setOnClickListener(filesListener);

        imagesList = ((DocumentImagesListView) findViewById(R.id.comment_images));
        imagesList.setOnDocumentImageClickListener(imagesListener);

        progressBar = (ProgressBar) findViewById(R.id.comment_progress_bar);

        repliesLine = findViewById(R.id.comment_replies_vertical_line);

        // Stays null in layouts that have no replies button.
        repliesButton = ((TextView) findViewById(R.id.comment_replies_btn));
        if (repliesButton != null) {
            repliesButton.setOnClickListener(actionsListener);
        }

    }

    /**
     * Children change only on a transition, so a call with the current value does nothing. link,
     * filesList and imagesList receive setHidden, while the other children are only enabled or
     * disabled.
     */
    public void setHidden(boolean hidden) {
        boolean changed = isHidden() != hidden;
        this.hidden = hidden;

        if (changed) {
            authorName.setEnabled(!hidden);
            date.setEnabled(!hidden);
            text.setEnabled(!hidden);
            likesButton.setEnabled(!hidden);
            link.setHidden(hidden);
            filesList.setHidden(hidden);
            imagesList.setHidden(hidden);
            markedAsRelevant.setEnabled(!hidden);
            progressBar.setEnabled(!hidden);
            if (repliesButton != null) {
                repliesButton.setEnabled(!hidden);
            }
        }
    }

    private final OnClickListener authorImageListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == authorImage) {
                if (commentClickListener != null) {
                    commentClickListener.onAuthorClick(v, comment);
                }
            }
        }
    };

    private final LikeView.OnCheckedChangeListener likesListener = new LikeView.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(LikeView view, boolean isChecked) {
            if (view == likesButton) {
                if (commentClickListener != null) {
                    commentClickListener.onLikeChanged(view, comment, isChecked);
                }
            }
        }
    };

    /**
     * Shared by link, moreActionsIcon and repliesButton, and it picks the target by view identity.
     * A link tap reports the Link held by the LinkView instead of passing a view.
     */
    private final OnClickListener actionsListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == repliesButton) {
                // Launch replies list
                if (commentClickListener != null) {
                    commentClickListener.onRepliesClick(v, comment);
                }
            }
            else if (v == link) {
                if (commentClickListener != null) {
                    commentClickListener.onLinkClick(comment, link.getLink());
                }
            }
            else if (v == moreActionsIcon) {
                if (commentClickListener != null) {
                    commentClickListener.onMoreActionsClick(v, comment);
                }
            }
        }
    };

    /**
     * Reports the comment bound at the time of the tap, so taps remain correct after the view is
     * rebound.
     */
    private final DocumentFilesListView.ItemClickListener filesListener = new DocumentFilesListView.ItemClickListener() {
        @Override
        public void onItemClick(DocumentFileView view, LocalizedDocument.FileDocument document) {
            if (commentClickListener != null) {
                commentClickListener.onFileClick(view, comment, document);
            }
        }
    };

    /**
     * Extends the adapter class, so only onImageClick needs to be overridden.
     */
    private final DocumentImagesListView.OnDocumentImageClickListener imagesListener = new DocumentImagesListView.DocumentImageClickAdapter() {
        @Override
        public void onImageClick(View view, LocalizedDocument.FileDocument image) {
            if (commentClickListener != null) {
                commentClickListener.onImageClick(view, comment, image);
            }
        }
    };

    /**
     * Passing null removes the listener. Every callback checks for null before calling it.
     */
    public void setOnCommentClickListener(OnCommentClickListener listener) {
        this.commentClickListener = listener;
    }

    /**
     * Unlike CommentActionListener, the view comes first here, and onLinkClick receives no view.
     */
    public interface OnCommentClickListener {

        void onTextClick(View v, String url);

        void onImageClick(View v, CommentItem comment, LocalizedDocument.FileDocument clickedImage);

        void onLinkClick(CommentItem comment, Link link);

        void onMoreActionsClick(View v, CommentItem comment);

        void onRepliesClick(View v, CommentItem comment);

        void onAuthorClick(View v, CommentItem comment);

        void onFileClick(View view, CommentItem comment, LocalizedDocument.FileDocument clickedFile);

        void onLikeChanged(View view, CommentItem comment, boolean state);
    }
}
