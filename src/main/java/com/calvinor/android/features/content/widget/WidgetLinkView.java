/*
 * Shows a link row with a title, a localized description and a thumbnail, and can draw a divider
 * along its bottom edge. setDependencies must supply the language provider and Picasso first.
 * setLink or bind then stores the link, and updateViews fills the views, or hides the row when no
 * link is set. A letter drawable is attached to the thumbnail view at construction and updated
 * with the title's first letter on each bind. A remote thumbnail, when present, is loaded through
 * Picasso with an image transformation.
 */
package com.calvinor.android.features.content.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.clarins.inside.android.R;
import com.calvinor.android.features.content.blocks.WidgetLink;
import com.calvinor.android.util.ImageTransformation;
import com.calvinor.android.util.LanguageProvider;
import com.calvinor.android.widget.Bindable;
import com.calvinor.android.widget.LetterThumbnailDrawable;
import com.calvinor.android.widget.TextViewKt;
import com.calvinor.android.widget.ThemedThumbnailImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

public final class WidgetLinkView extends ConstraintLayout implements Bindable<WidgetLink> {

    private @NonNull
    final TextView titleView;
    private @NonNull
    final TextView descriptionView;
    private @NonNull
    final ThemedThumbnailImageView thumbnailView;
    /**
     * Created once and reused; bindThumbnail only changes its letter.
     */
    private @NonNull
    final LetterThumbnailDrawable letterDrawable;
    @Nullable
    private final Drawable dividerDrawable;
    /**
     * The divider's intrinsic height, clamped at zero, so a drawable without an intrinsic height
     * turns the divider off.
     */
    private final int dividerHeight;
    @NonNull
    private final Transformation transformation;
    @Nullable
    private WidgetLink link;
    @Nullable
    private Picasso picasso;
    private LanguageProvider languageProvider;
    private boolean bottomDividerEnabled;

    public WidgetLinkView(final Context context, final AttributeSet attrs) {
        // Passes 0, so no theme default style applies and only the layout's attributes are used.
        this(context, attrs, 0);
    }


    public WidgetLinkView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final LayoutInflater inflater = LayoutInflater.from(context);
        // The merge layout adds its children directly to this view, so the findViewById calls
        // below resolve.
        inflater.inflate(R.layout.view_merge_content_widget_link, this, true);

        setBackgroundResource(R.drawable._selector_light);

        final Resources res = context.getResources();
        setMinHeight(res.getDimensionPixelSize(R.dimen.list_item_min_height_medium));

        final int medium = res.getDimensionPixelSize(R.dimen.spacing_medium);
        setPadding(0, medium, 0, medium);

        descriptionView = findViewById(R.id.link_description);

        letterDrawable = new LetterThumbnailDrawable(context);
        thumbnailView = findViewById(R.id.link_thumbnail_letter);
        thumbnailView.setThumbnailDrawable(letterDrawable);

        titleView = findViewById(R.id.link_title);

        dividerDrawable = AppCompatResources.getDrawable(context, R.drawable.divider_medium);
        dividerHeight = dividerDrawable != null ? Math.max(0, dividerDrawable.getIntrinsicHeight()) : 0;
        transformation = new ImageTransformation();
    }

    public static WidgetLinkView inflate(final LayoutInflater inflater, final ViewGroup parent) {
        // The cast requires the root of view_widget_link to be a WidgetLinkView. The view is not
        // attached to the parent; the caller adds it.
        return (WidgetLinkView) inflater.inflate(R.layout.view_widget_link,parent,false);
    }

    private void bindThumbnail(@Nullable final String thumbnail, @Nullable final String title) {
        if (!TextUtils.isEmpty(thumbnail)) {
            // Needs picasso from setDependencies. No placeholder or error image is set, so the
            // view's existing contents stay until the load finishes.
            RequestCreator requestCreator = picasso.load(thumbnail);
            requestCreator.transform(transformation);
            requestCreator.fit();
            requestCreator.centerCrop();

            requestCreator.into(thumbnailView);
        } else {
            if (picasso != null) {
                // Cancels any pending load and clears the image, so a reused view does not show
                // the previous link's thumbnail.
                picasso.cancelRequest(thumbnailView);
            }
            thumbnailView.setImageDrawable(null);
        }

        // Only a non-empty title changes the letter, so an empty title keeps the letter from the
        // previous bind. For example, "news" becomes "NEWS" under the default locale, which gives
        // 'N'.
        if (!TextUtils.isEmpty(title)) {
            letterDrawable.setLetter(title.toUpperCase().charAt(0));
        }
    }

    private void updateViews() {
        if (link == null) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);

        // The resolved title feeds both the title text and the thumbnail letter.
        final String title = link.resolveTitle(languageProvider);
        TextViewKt.setStringText(titleView, title);
        TextViewKt.setLocalizedText(descriptionView, link.getDescription(), languageProvider);
        bindThumbnail(link.getThumbnail(), title);
    }

    public void setLink(@NonNull final WidgetLink link) {
        this.link = link;
        updateViews();
    }

    /** Bindable's form of {@link #setLink}. */
    @Override
    public void bind(@NonNull final WidgetLink link) {
        setLink(link);
    }

    /**
     * Must be called before setLink, because binding reads both languageProvider and picasso.
     */
    public void setDependencies(LanguageProvider languageProvider, @NonNull final Picasso picasso) {
        this.languageProvider = languageProvider;
        this.picasso = picasso;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // Drawn after the children, across the title's horizontal extent, with its last
        // dividerHeight pixels ending at the view's bottom edge.
        if (dividerHeight > 0 && dividerDrawable != null && bottomDividerEnabled) {
            final int bottom = getHeight();
            dividerDrawable.setBounds(titleView.getLeft(), bottom - dividerHeight, titleView.getRight(), bottom);
            dividerDrawable.draw(canvas);
        }
    }

    @Nullable
    public WidgetLink getLink() {
        return link;
    }

    public void setBottomDividerEnabled(boolean enabled) {
        this.bottomDividerEnabled = enabled;
        // Triggers a redraw so dispatchDraw picks up the new flag.
        invalidate();
    }
}
