/*
 * Shows one content item as a list row with a title, an instance-and-tags line and a thumbnail,
 * and can draw a divider along its bottom edge. The constructor inflates a merge layout into this
 * view, caches the child views and reads the divider flag from styled attributes. setDependencies
 * must supply the language provider and Picasso before setContent or bind, because binding reads
 * both. setContent stores the item and then calls the protected bind(), which copies the item's
 * fields into the views or hides the row when no item is set.
 */
package com.calvinor.android.features.content.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.clarins.inside.android.R;
import com.calvinor.android.features.content.blocks.ContentItem;
import com.calvinor.android.util.LanguageProvider;
import com.calvinor.android.widget.Bindable;
import com.calvinor.android.widget.TextViewKt;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public abstract class BaseContentView extends ConstraintLayout implements Bindable<ContentItem> {

    private @NonNull
    final TextView titleView;
    private @NonNull
    final ImageView thumbnailView;
    private @NonNull
    final TextView instanceAndTagsView;
    /**
     * Shown while a thumbnail loads, when the load fails, and when the item has no thumbnail URL.
     */
    private @NonNull
    final Drawable placeholderDrawable;
    private @Nullable
    final Drawable dividerDrawable;
    /**
     * The divider's intrinsic height, clamped at zero: a drawable that reports -1 (no intrinsic
     * size) gives 0, and then no divider is drawn.
     */
    private final int dividerHeight;
    /**
     * Null until setContent; while it is null, bind() hides the whole row.
     */
    @Nullable
    private ContentItem content;
    @Nullable
    private Picasso picasso;
    private LanguageProvider languageProvider;
    private boolean bottomDividerEnabled;

    public BaseContentView(Context context, AttributeSet attrs) {
        // Uses the theme's style attribute as the default style, so rows take its values when the
        // layout sets none.
        this(context, attrs, R.attr.laBaseSmallItemContentViewStyle);
    }

    public BaseContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating a merge layout with attachToRoot true puts its children directly into this
        // ConstraintLayout, which is why the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_merge_base_content_list_item, this, true);

        setBackgroundResource(R.drawable._selector_light);

        final Resources res = context.getResources();
        setMinHeight(res.getDimensionPixelSize(R.dimen.list_item_min_height_medium));

        final int medium = res.getDimensionPixelSize(R.dimen.spacing_medium);
        setPadding(0, medium, 0, medium);

        instanceAndTagsView = findViewById(R.id.content_instance_and_tags);
        thumbnailView = findViewById(R.id.content_thumbnail);
        titleView = findViewById(R.id.content_title);
        placeholderDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.bkg_default);

        dividerDrawable = AppCompatResources.getDrawable(context, R.drawable.divider_medium);
        // For example, an intrinsic height of 2 px gives dividerHeight 2, and -1 gives 0.
        dividerHeight = dividerDrawable != null ? Math.max(0, dividerDrawable.getIntrinsicHeight()) : 0;

        TypedArray attrsArray = null;
        try {
            attrsArray = context.obtainStyledAttributes(attrs, R.styleable.BaseContentView, defStyleAttr, 0);
            if (attrsArray == null) {
                // Returning here still runs the finally block, and the divider stays off.
                return;
            }
            // Defaults to false, so no bottom divider shows unless the attribute or
            // setBottomDividerEnabled turns it on.
            setBottomDividerEnabled(attrsArray.getBoolean(R.styleable.BaseContentView_laBottomDividerEnabled, false));
        } finally {
            if (attrsArray != null) {
                attrsArray.recycle();
            }
        }
    }

    private void setThumbnail(@Nullable String thumbnail) {
        // A null or empty URL cancels any pending Picasso load into this view first, so a late
        // result for an earlier item cannot replace the placeholder.
        if (TextUtils.isEmpty(thumbnail)) {
            if (picasso != null) {
                picasso.cancelRequest(thumbnailView);
            }
            thumbnailView.setImageDrawable(placeholderDrawable);
        } else {
            // fit() waits for the view's size and scales the image down to it, and centerCrop
            // fills those bounds by cropping the overflow.
            RequestCreator requestCreator = picasso.load(thumbnail);
            requestCreator.fit();
            requestCreator.centerCrop();
            requestCreator.placeholder(placeholderDrawable);
            requestCreator.error(placeholderDrawable);
            requestCreator.into(thumbnailView);
        }
    }

    public void setContent(@NonNull ContentItem content) {
        this.content = content;
        bind();
    }

    /** Bindable's form of {@link #setContent}. */
    public void bind(@NonNull ContentItem content) {
        setContent(content);
    }

    public void setDependencies(@NonNull LanguageProvider languageProvider, @NonNull Picasso picasso) {
        this.languageProvider = languageProvider;
        this.picasso = picasso;
    }

    /**
     * Works from the stored content, so it also redraws the current item when it is called again.
     */
    protected void bind() {
        if (content == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        TextViewKt.setLocalizedText(titleView, content.getLocalizedTitle(), languageProvider);
        instanceAndTagsView.setText(content.getInstanceAndTags(getContext(), languageProvider));
        setThumbnail(content.getThumbnailUrl());
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // Drawn after the children, so it sits on top of them, and it spans only the title's
        // horizontal extent. For example, a height of 120 and a dividerHeight of 2 give bounds
        // from y 118 to 120.
        if (dividerHeight > 0 && dividerDrawable != null && bottomDividerEnabled) {
            final int bottom = getHeight();
            dividerDrawable.setBounds(titleView.getLeft(), bottom - dividerHeight, titleView.getRight(), bottom);
            dividerDrawable.draw(canvas);
        }
    }

    @Nullable
    public ContentItem getContent() {
        return content;
    }

    public void setBottomDividerEnabled(boolean enabled) {
        this.bottomDividerEnabled = enabled;
        // invalidate() schedules a redraw, so dispatchDraw applies the new flag.
        invalidate();
    }
}
