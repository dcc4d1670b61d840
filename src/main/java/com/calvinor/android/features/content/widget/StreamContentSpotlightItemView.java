package com.calvinor.android.features.content.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.clarins.inside.android.R;
import com.calvinor.android.features.content.blocks.ContentItem;
import com.calvinor.android.color.BitmapUtils;
import com.calvinor.android.util.ColorScrimTransformation;
import com.calvinor.android.util.LanguageProvider;
import com.calvinor.android.widget.Bindable;
import com.calvinor.android.widget.BitmapCornerTransformation;
import com.calvinor.android.widget.CommentCountView;
import com.calvinor.android.widget.LikeView;
import com.calvinor.android.widget.RoundedCornersTransform;
import com.calvinor.android.widget.TextViewKt;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * A view to display a single item of the stream in SPOTLIGHT mode.
 */
public final class StreamContentSpotlightItemView extends ConstraintLayout
    implements Bindable<ContentItem> {

    /**
     * Fields set in the constructor come from the merge layout, so the ids it looks up must exist
     * there.
     */
    private final CommentCountView commentCountView;
    private final TextView instanceView;
    private final LikeView likeView;
    private final ImageView thumbnailView;
    private final TextView titleView;
    private final ColorScrimTransformation scrimTransform;
    private final int cornerRadius;
    private final BitmapCornerTransformation placeholderDrawable;

    private ContentItem content;
    private OnSpotlightActionListener actionListener;

    private LanguageProvider languageProvider;
    private Picasso imageLoader;

    /**
     * Create a stream content spotlight item.
     *
     * @param context Current context.
     * @param attrs   Attributes to be applied.
     */
    public StreamContentSpotlightItemView(
            final Context context,
            final AttributeSet attrs
    ) {
        this(context, attrs, 0);
    }

    /**
     * A single handler serves both the whole-item click and the comment button, telling them apart
     * by the view that was clicked.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == StreamContentSpotlightItemView.this) {
                if (actionListener != null) {
                    actionListener.onContentClick(v, content);
                }
            } else if (v == commentCountView) {
                if (actionListener != null) {
                    actionListener.onCommentClick(v, content);
                }
            }
        }
    };

    private final LikeView.OnCheckedChangeListener likeListener = new LikeView.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(LikeView view, boolean isChecked) {
            if (view == likeView) {
                if (actionListener != null) {
                    actionListener.onLikeChanged(view, content, isChecked);
                }
            }
        }
    };

    /**
     * The cast requires the root of view_stream_content_spotlight_item to be this class.
     */
    public static StreamContentSpotlightItemView inflate(final ViewGroup parent) {
        return (StreamContentSpotlightItemView) LayoutInflater
            .from(parent.getContext())
            .inflate(R.layout.view_stream_content_spotlight_item, parent, false);
    }

    /**
     * A null content hides the whole item.
     */
    private void updateViews() {
        if (content == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        final Context context = getContext();
        TextViewKt.setLocalizedText(titleView, content.getLocalizedTitle(), languageProvider);
        TextViewKt.setCharSequenceOrGone(
            instanceView,
            content.getInstanceAndTags(
                getContext(),
                languageProvider,
                R.drawable.ic_chevron_right_small_dark
            )
        );
        likeView.setLikesCount(content.getLikesCount());
        likeView.setTextAndVisibility(content.getLikeLabel(context));
        // The like state is set without firing the listener, so binding does not report a like
        // change.
        likeView.setCheckedWithoutFiringListener(content.isLiked());
        commentCountView.setCommentsCount(content.getCommentsCount());
        commentCountView.setTextAndVisibility(content.getCommentLabel(context));

        setThumbnail(content.getThumbnailUrl());
    }

    /**
     * An empty or null URL shows the placeholder directly, without loading an image.
     */
    private void setThumbnail(String thumbnailUrl) {
        if (TextUtils.isEmpty(thumbnailUrl)) {
            if (imageLoader != null) {
                imageLoader.cancelRequest(thumbnailView);
            }
            thumbnailView.setImageDrawable(placeholderDrawable);
        } else {
            // This branch needs setImageDependencies to have run first, because the loader is used
            // without a null check.
            RequestCreator pictureToLoad = this.imageLoader.load(thumbnailUrl);
            pictureToLoad.transform(scrimTransform);
            // The scrim and the rounded corners are added as transformations, matching the
            // placeholder's corner radius and color filter.
            pictureToLoad.transform(new RoundedCornersTransform(cornerRadius));
            pictureToLoad.fit();
            pictureToLoad.centerCrop();
            pictureToLoad.placeholder(placeholderDrawable);
            pictureToLoad.error(placeholderDrawable);
            pictureToLoad.into(thumbnailView);
        }
    }

    /**
     * Set the content to display
     *
     * @param content {@link ContentItem} to display
     */
    public void setContent(ContentItem content) {
        this.content = content;
        updateViews();
    }

    @Override
    public void bind(ContentItem item) {
        setContent(item);
    }

    /**
     * Sets the dependencies related to image loading and language
     *
     * @param languageProvider {@link LanguageProvider} object.
     * @param imageLoader image loader instance
     */
    public void setImageDependencies(
            final LanguageProvider languageProvider,
            final Picasso imageLoader
    ) {
        this.languageProvider = languageProvider;
        this.imageLoader = imageLoader;
    }

    /**
     * Gets the content displayed in the view
     *
     * @return the {@link ContentItem} displayed
     */
    public ContentItem getContent() {
        return content;
    }

    /**
     * Sets the action listener for click on view, comment and like
     *
     * @param listener Action listener
     */
    public void setOnClickListener(OnSpotlightActionListener listener) {
        this.actionListener = listener;
    }

    public StreamContentSpotlightItemView(
            final Context context,
            final AttributeSet attrs,
            final int defStyleAttr
    ) {
        super(context, attrs, defStyleAttr);
        LayoutInflater
            .from(context)
            .inflate(R.layout.view_merge_stream_content_spotlight_item, this, true);
        // View's own listener is set to the shared handler, which forwards item clicks to
        // actionListener.
        setOnClickListener(clickListener);
        commentCountView = findViewById(R.id.content_comments_btn);
        commentCountView.setOnClickListener(clickListener);
        instanceView = findViewById(R.id.content_instance_and_tags);
        likeView = findViewById(R.id.content_likes_btn);
        likeView.setOnCheckedChangeListener(likeListener);
        thumbnailView = findViewById(R.id.content_thumbnail);
        titleView = findViewById(R.id.content_title);

        int scrimColor = androidx.core.content.ContextCompat.getColor(context, R.color.content_scrim);
        scrimTransform = new ColorScrimTransformation(scrimColor);
        Bitmap placeholder = BitmapUtils.toBitmap(
            androidx.appcompat.content.res.AppCompatResources.getDrawable(context, R.drawable.bkg_default)
        );
        // The dimension is truncated to whole pixels. For example, 8.7px becomes 8.
        cornerRadius = (int) context.getResources().getDimension(
            R.dimen.stream_spotlight_content_corner_radius
        );
        // The placeholder uses the same corner radius and scrim color as loaded thumbnails, so the
        // two look consistent.
        placeholderDrawable = new BitmapCornerTransformation(placeholder, cornerRadius);
        placeholderDrawable.setColorFilter(
            new PorterDuffColorFilter(scrimColor, PorterDuff.Mode.SRC_OVER)
        );
    }

    /**
     * defines callback methods that are invoked when the user makes different actions on the spotlight items
     */
    public interface OnSpotlightActionListener {

        /**
         * Called when the user clicks on the view
         *
         * @param spotlightView view which receives the click
         * @param content       the {@link ContentItem} displayed by the view
         */
        void onContentClick(View spotlightView, ContentItem content);

        /**
         * Called when the user update the like state of the view, using the like button
         *
         * @param spotlightView view which is liked / unliked
         * @param content       the {@link ContentItem} displayed by the view
         * @param isLiked       the new like state of the view
         */
        void onLikeChanged(View spotlightView, ContentItem content, boolean isLiked);

        /**
         * Called when the user requests to see the comments of the content, by clicking on the comment button
         *
         * @param spotlightView view which the user want to comment
         * @param content       the {@link ContentItem} displayed by the view
         */
        void onCommentClick(View spotlightView, ContentItem content);
    }
}
