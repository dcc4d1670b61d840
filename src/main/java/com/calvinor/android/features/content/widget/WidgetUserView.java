/*
 * Shows a user row with a full name, an email and a profile thumbnail, and can draw a divider
 * under the name. The constructor inflates the layout, tints a default profile drawable and gives
 * it to the thumbnail view, then calls updateViews, which hides the row until setUser or bind
 * supplies a user. Call setPicasso before binding a user who has a profile image URL, because that
 * image is loaded through Picasso.
 */
package com.calvinor.android.features.content.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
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
import com.calvinor.android.features.base.model.User;
import com.calvinor.android.util.ImageTransformation;
import com.calvinor.android.widget.Bindable;
import com.calvinor.android.widget.TextViewKt;
import com.calvinor.android.widget.ThemedThumbnailImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

public final class WidgetUserView extends ConstraintLayout implements Bindable<User> {
    @NonNull
    private final TextView nameView;
    @NonNull
    private final TextView emailView;
    @NonNull
    private final ThemedThumbnailImageView thumbnailView;
    /**
     * The divider drawable, which may be null; dividerHeight then stays 0 and nothing is drawn.
     */
    @Nullable
    private final Drawable dividerDrawable;
    private final int dividerHeight;
    @NonNull
    private final Transformation transformation;
    @Nullable
    private User user;
    @Nullable
    private Picasso picasso;
    private boolean bottomDividerEnabled;

    public WidgetUserView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WidgetUserView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_merge_content_widget_user, this, true);

        setBackgroundResource(R.drawable._selector_light);

        final Resources res = context.getResources();
        setMinHeight(res.getDimensionPixelSize(R.dimen.list_item_min_height_medium));

        final int medium = res.getDimensionPixelSize(R.dimen.spacing_medium);
        setPadding(0, medium, 0, medium);

        emailView = findViewById(R.id.user_email);
        Drawable drawable = context.getResources().getDrawable(R.drawable.ic_default_image_profile);
        int mColor = context.getResources().getColor(R.color.la_white);
        // mutate() gives this drawable its own state, so the colour filter does not spread to
        // other uses of the same resource. SRC_OUT keeps the white only where the drawable is
        // transparent, which inverts its shape.
        drawable.mutate().setColorFilter(mColor, PorterDuff.Mode.SRC_OUT);
        thumbnailView = findViewById(R.id.user_thumbnail);
        // This tinted drawable is handed to the thumbnail view at construction.
        thumbnailView.setThumbnailDrawable(drawable);
        nameView = findViewById(R.id.user_name);
        dividerDrawable = AppCompatResources.getDrawable(context, R.drawable.divider_medium);
        dividerHeight = dividerDrawable != null ? Math.max(0, dividerDrawable.getIntrinsicHeight()) : 0;
        transformation = new ImageTransformation();

        // user is still null at this point, so this call hides the row until setUser.
        updateViews();
    }

    public static WidgetUserView inflate(final LayoutInflater inflater, final ViewGroup parent) {
        return (WidgetUserView) inflater.inflate(R.layout.view_widget_user, parent, false);
    }

    private void updateViews() {
        if (user == null) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);

        final String name = user.getFullName();
        nameView.setText(name);

        final String email = user.getEmail();
        TextViewKt.setStringText(emailView, email);

        final String thumbnail = user.getProfileImageUrl();
        // A profile image URL goes to Picasso. An empty one cancels any pending load and clears
        // the image, so a reused row does not show the previous user's picture.
        if (!TextUtils.isEmpty(thumbnail)) {
            setThumbnail(thumbnail);
        } else {
            if (picasso != null) {
                picasso.cancelRequest(thumbnailView);
            }
            thumbnailView.setImageDrawable(null);
        }
    }

    private void setThumbnail(@Nullable final String profileImageUrl) {
        // Called only with a non-empty URL, and needs picasso from setPicasso. The image passes
        // through the shared transformation and is then scaled to the view and centre-cropped.
        RequestCreator requestCreator = picasso.load(profileImageUrl);
        requestCreator.transform(transformation);
        requestCreator.fit();
        requestCreator.centerCrop();
        requestCreator.into(thumbnailView);
    }

    public void setUser(@NonNull final User user) {
        this.user = user;
        // Redraws the name, the email and the thumbnail from this user, and makes the row visible.
        updateViews();
    }

    /** Bindable's form of {@link #setUser}. */
    @Override
    public void bind(@NonNull final User user) {
        setUser(user);
    }

    public void setPicasso(@NonNull final Picasso picasso) {
        this.picasso = picasso;
    }

    @Override
    public void dispatchDraw(final Canvas canvas) {
        super.dispatchDraw(canvas);

        if (dividerHeight > 0 && dividerDrawable != null && bottomDividerEnabled) {
            final int bottom = getHeight();
            // The divider spans only the name view's horizontal extent, ending at the view's
            // bottom edge.
            dividerDrawable.setBounds(nameView.getLeft(), bottom - dividerHeight, nameView.getRight(), bottom);
            dividerDrawable.draw(canvas);
        }
    }

    @Nullable
    public User getUser() {
        return user;
    }

    public void setBottomDividerEnabled(final boolean enabled) {
        this.bottomDividerEnabled = enabled;
        // Triggers a redraw so dispatchDraw applies the new flag.
        invalidate();
    }

}
