package com.calvinor.android.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import com.clarins.inside.android.R;
import com.calvinor.android.common2.Shareable;
import com.calvinor.android.common2.Commentable;
import com.calvinor.android.common2.Likable;

/**
 * A toolbox that displays UI controls for {@link Commentable commenting}, {@link Likable liking}
 * and {@link Shareable sharing} content items.
 */
public final class SocialToolboxView extends ConstraintLayout {

    /** The listener that receives notifications when controls are clicked. */
    public interface Listener {

        /** Called when the share button is clicked. */
        void onShareClick(SocialToolboxView view, Shareable entity);

        /** Called when the comment count is clicked. */
        void onCommentsClick(SocialToolboxView view, Commentable entity);

        /** Called when the user taps the like control. */
        void onLikeChanged(SocialToolboxView view, Likable entity, boolean liked);

        /** Called when the comment button is clicked. */
        void onAddCommentClick(SocialToolboxView view, Commentable entity);
    }

    /**
     * Returns a new instance of {@link SocialToolboxView}.
     *
     * @param context a valid {@link Context}.
     * @param attrs an attribute set with values defined in {@link R.styleable#SocialToolbox}.
     */
    public SocialToolboxView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Returns a new instance of {@link SocialToolboxView}.
     *
     * @param context a valid {@link Context}.
     * @param attrs an attribute set with values defined in {@link R.styleable#SocialToolbox}.
     * @param defStyleAttr an attribute in the current {@link Context}'s theme that contains a
     *                     reference to a style resource that supplies default values for the
     *                     view. Can be 0 to not look for defaults.
     */
    public SocialToolboxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating a merge layout attaches the buttons directly under this view, so the
        // findViewById lookups that follow only work after this call.
        LayoutInflater.from(context).inflate(R.layout.view_merge_social_toolbox, this, true);

        addCommentButton = findViewById(R.id.social_toolbox_add_comment_btn);
        // All three click targets share one listener, which tells them apart by identity, so a
        // reassigned button field would stop dispatching.
        addCommentButton.setOnClickListener(clickListener);

        commentsButton = findViewById(R.id.social_toolbox_comments_btn);
        commentsButton.setOnClickListener(clickListener);

        shareButton = findViewById(R.id.social_toolbox_share_btn);
        shareButton.setOnClickListener(clickListener);

        // The like control gets no click listener here; its checked-change listener is attached
        // only once a likable entity is set.
        likesButton = findViewById(R.id.social_toolbox_likes_btn);

        TypedArray attributes = null;

        try {
            attributes = context.obtainStyledAttributes(
                attrs,
                R.styleable.SocialToolbox,
                defStyleAttr,
                0
            );
            // Returning here still runs the finally block, but it skips the divider, minimum
            // height and initial visibility setup below.
            if (attributes == null) {
                return;
            }
            // A side with no attribute value keeps the padding set earlier, or 0 if none was set.
            int padding = -1;
            int leftPadding = extraPadding != null ? extraPadding.left : 0;
            int topPadding = extraPadding != null ? extraPadding.top : 0;
            int rightPadding = extraPadding != null ? extraPadding.right : 0;
            int bottomPadding = extraPadding != null ? extraPadding.bottom : 0;

            final int indexCount = attributes.getIndexCount();
            for (int i = 0; i < indexCount; i++) {
                final int index = attributes.getIndex(i);

                // Indexes 0 to 4 are positions within the SocialToolbox attribute array: global
                // padding first, then left, top, right and bottom.
                switch (index) {
                    case 0: {
                        padding = attributes.getDimensionPixelSize(index, -1);
                        break;
                    }

                    case 1: {
                        leftPadding = attributes.getDimensionPixelSize(index, -1);
                        break;
                    }

                    case 2: {
                        topPadding = attributes.getDimensionPixelSize(index, -1);
                        break;
                    }

                    case 3: {
                        rightPadding = attributes.getDimensionPixelSize(index, -1);
                        break;
                    }

                    case 4: {
                        bottomPadding = attributes.getDimensionPixelSize(index, -1);
                        break;
                    }
                }
            }
            // A global padding overrides the padding of each side.
            if (padding >= 0) {
                leftPadding = padding;
                topPadding = padding;
                rightPadding = padding;
                bottomPadding = padding;
            }

            // setPadding may already have created this rect while the super constructor ran, so it
            // is reused rather than replaced.
            if (extraPadding == null) {
                extraPadding = new Rect();
            }
            extraPadding.set(leftPadding, topPadding, rightPadding, bottomPadding);

            updatePadding();
        } finally {
            if (attributes != null) {
                attributes.recycle();
            }
        }

        final Resources resources = getResources();
        // Setting the divider also recomputes padding, so its intrinsic height is added to the top
        // padding before the first layout.
        final Drawable divider = ResourcesCompat.getDrawable(resources, R.drawable.divider_top_compose_comment, context.getTheme());
        setTopDivider(divider);

        final int minHeight = resources.getDimensionPixelSize(R.dimen.social_toolbox_min_height);
        setMinHeight(minHeight);

        // Runs last because it reads all three button fields and the entity fields, which are
        // still null, so the comment and like controls start out hidden.
        updateVisibility();
    }

    /** The click listenter used to manage internal controls clicks. */
    private final OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The entity passed on may be null if no entity was set; listeners receive it as is.
            if (v == addCommentButton) {
                if (listener != null) {
                    listener.onAddCommentClick(SocialToolboxView.this, commentableEntity);
                }
            } else if (v == commentsButton) {
                if (listener != null) {
                    listener.onCommentsClick(SocialToolboxView.this, commentableEntity);
                }
            } else if (v == shareButton) {
                if (listener != null) {
                    listener.onShareClick(SocialToolboxView.this, shareableEntity);
                }
            }
        }
    };

    /** Shows or hides the comment and like controls depending on the current entities. */
    final private void updateVisibility() {

        // Both comment controls are shown or hidden together and depend only on the commentable
        // entity.
        final boolean isCommentVisible = commentableEntity != null && commentableEntity.areCommentsEnabled();

        addCommentButton.setVisibility(isCommentVisible ? VISIBLE : GONE);
        commentsButton.setVisibility(isCommentVisible ? VISIBLE : GONE);

        // The like control appears only when a likable entity exists and reports areLikesEnabled();
        // otherwise it is GONE.
        likesButton.setVisibility(
            likableEntity != null && likableEntity.areLikesEnabled() ? VISIBLE : GONE
        );
    }

    /** The listener that receives notification when the like status changes. */
    private final LikeView.OnCheckedChangeListener likeListener = new LikeView.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(LikeView view, boolean checked) {
            if (listener != null) {
                // Fires only while a likable entity is set, because setLikableEntity detaches this
                // listener when the entity is null.
                listener.onLikeChanged(SocialToolboxView.this, likableEntity, checked);
            }
        }
    };

    /** The padding set explicitly on the view. */
    private Rect extraPadding;

    /** The padding of the decorative background. */
    private Rect backgroundPadding;

    /** Whether the share button is enabled. */
    private boolean shareEnabled = false;

    /** Whether the like button is enabled. */
    private boolean likeEnabled = true;

    /**
     * The button that opens the comment composer.
     */
    private final View addCommentButton;

    /** The button that displays the number of comments. */
    private final CommentCountView commentsButton;

    /** The button handles sharing the associated content item. */
    private final View shareButton;

    /** The toolbox Like button. */
    private final LikeView likesButton;

    /** Drawable of the top divider. */
    private Drawable topDivider;

    /** Height of the top divider. */
    private int topDividerHeight;

    /** The {@link Commentable} to react to in this view. */
    private Commentable commentableEntity;

    /** The {@link Shareable} to handle in this view. */
    private Shareable shareableEntity;

    /** The {@link Likable} to react to in this view. */
    private Likable likableEntity;

    /** The listener that receives events when internal actions are performed on the view. */
    private Listener listener;

    /**
     * The divider is drawn after the children so it lies on top of them along the top edge; the
     * padding reserves its height.
     */
    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        final int width = getWidth();
        // A divider with zero height is skipped even when a drawable is set.
        if (topDividerHeight > 0 && topDivider != null) {
            topDivider.setBounds(0, 0, width, topDividerHeight);
            topDivider.draw(canvas);
        }
    }

    /**
     * @return the top divider of the view.
     */
    public Drawable getTopDivider() {
        return topDivider;
    }

    /**
     * @return the height of the top divider of the view.
     */
    public int getTopDividerHeight() {
        return topDividerHeight;
    }

    /**
     * Sets the background drawable.
     *
     * @param background {@inheritDoc}
     */
    @Override
    public void setBackground(Drawable background) {
        // The background's own padding is folded into the total padding, so a padded background
        // adds to the explicit padding rather than replacing it.
        super.setBackground(background);

        if (background != null) {
            if (backgroundPadding == null) {
                backgroundPadding = new Rect();
            }
            // getPadding fills the rect even when it returns false, so the rect is always
            // overwritten.
            background.getPadding(backgroundPadding);
        } else {
            if (backgroundPadding != null) {
                backgroundPadding.setEmpty();
            }
        }
        updatePadding();
    }

    /**
     * Sets the {@link Commentable} for this view to manage.
     *
     * @param entity a {@link Commentable}.
     */
    public void setCommentableEntity(Commentable entity) {
        commentableEntity = entity;

        // bindData runs before updateVisibility so counts and texts are current when controls
        // become visible.
        bindData();
        updateVisibility();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        addCommentButton.setEnabled(enabled);
        commentsButton.setEnabled(enabled);
        // The like and share buttons are enabled only when both the view and their own flag are
        // enabled; the comment buttons follow the view alone.
        likesButton.setEnabled(likeEnabled && enabled);
        shareButton.setEnabled(shareEnabled && enabled);
    }

    /**
     * Sets whether the like button is enabled.
     *
     * @param isEnabled whether the like button is enabled.
     */
    public void setIsLikeEnabled(boolean isEnabled) {
        likeEnabled = isEnabled;
        // Reapplies the view's current enabled state so the new flag takes effect immediately.
        setEnabled(isEnabled());
    }

    /**
     * Sets whether the share button is enabled.
     *
     * @param isEnabled whether the share button is enabled.
     */
    public void setIsShareEnabled(boolean isEnabled) {
        shareEnabled = isEnabled;
        setEnabled(isEnabled());
    }

    /**
     * Sets the {@link Likable} for this view to manage.
     *
     * @param entity a {@link Likable}.
     */
    public void setLikableEntity(Likable entity) {
        likableEntity = entity;

        // With no entity the listener is removed, so toggling the control reports nothing.
        likesButton.setOnCheckedChangeListener(likableEntity == null ? null : likeListener);
        bindData();
        updateVisibility();
    }

    /**
     * Sets the listener that receives events when internal actions are performed on the view.
     *
     * @param listener an implementation of {@link Listener}.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Sets the padding. The given values are added to the background padding and to the
     * height of the top divider.
     *
     * @see View#setPadding(int, int, int, int)
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // The super call is soon overwritten by updatePadding; the values are stored as extra
        // padding and added to background and divider padding.
        super.setPadding(left, top, right, bottom);

        // This can run from the super constructor before field initializers, so the rect is
        // created lazily.
        if (extraPadding == null) {
            extraPadding = new Rect();
        }
        extraPadding.set(left, top, right, bottom);
        updatePadding();
    }

    /**
     * Sets the {@link Shareable} for this view to manage.
     *
     * @param entity a {@link Shareable}.
     */
    public void setShareableEntity(Shareable entity) {
        shareableEntity = entity;

        bindData();
        updateVisibility();
    }

    /**
     * Sets the drawable used for the top divider.
     *
     * @param divider the drawable used for the top divider.
     */
    public void setTopDivider(Drawable divider) {
        if (topDivider != divider) {
            topDivider = divider;

            // Negative intrinsic heights, such as -1 for drawables without a size, are clamped to
            // 0.
            topDividerHeight = divider != null ? Math.max(0, topDivider.getIntrinsicHeight()) : 0;
            updatePadding();
            requestLayout();
            invalidate();
        }
    }

    /**
     * Sets the height of the top divider.
     *
     * @param height the height of the top divider.
     */
    public void setTopDividerHeight(int height) {
        // Negative heights are treated as 0.
        if (height < 0) {
            height = 0;
        }
        if (topDividerHeight != height) {
            topDividerHeight = height;

            updatePadding();
            requestLayout();
            invalidate();
        }
    }

    /** Updates the UI with the latest info on {@link #commentableEntity}, {@link #likableEntity} and {@link #shareableEntity}. */
    private void bindData() {
        final Context context = getContext();

        // With no entity the count becomes 0 and the text null.
        commentsButton.setCommentsCount(commentableEntity != null ? commentableEntity.getCommentsCount() : 0);
        commentsButton.setText(commentableEntity != null ? commentableEntity.getLabel(context) : null);

        likesButton.setLikesCount(likableEntity != null ? likableEntity.getLikesCount() : 0);
        likesButton.setText(likableEntity != null ? likableEntity.getSummary(context) : null);
        // Sets the state without firing the listener, so rebinding does not report a like change.
        likesButton.setCheckedWithoutFiringListener(likableEntity != null && likableEntity.isLiked());

        // Share is enabled only when both the view and the share flag are enabled.
        shareButton.setEnabled(shareEnabled && isEnabled());
        if (shareableEntity != null && shareableEntity.isShareable()) {
            shareButton.setVisibility(VISIBLE);
        } else {
            shareButton.setVisibility(GONE);
        }
    }

    /**
     * Updates the padding by adding the padding of the background, the divider,
     * and the preset padding values.
     */
    private void updatePadding() {
        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;
        if (backgroundPadding != null) {
            left += backgroundPadding.left;
            top += backgroundPadding.top;
            right += backgroundPadding.right;
            bottom += backgroundPadding.bottom;
        }

        if (extraPadding != null) {
            left += extraPadding.left;
            top += extraPadding.top;
            right += extraPadding.right;
            bottom += extraPadding.bottom;
        }

        // The divider height counts only while a divider drawable is set.
        if (topDivider != null) {
            top += topDividerHeight;
        }

        // Calls the super version directly, because calling the overridden setPadding would store
        // the sum as extra padding and add to it again.
        super.setPadding(left, top, right, bottom);
    }
}
