/*
 * A horizontal row holding a CheckableImageView and a TextView, inflated from a layout. The
 * checked state lives only in the image: isChecked, setChecked and toggle delegate to it, and
 * clicks on the text toggle it too. Image changes are passed through a forwarding callback to this
 * view's own listener, with the LikeView as the source. Child states are kept out of the shared
 * instance-state container and stored instead in a SparseArray inside this view's SavedState, so
 * several LikeViews whose children share the layout's ids do not overwrite one another. Text,
 * icon, color, size and appearance come from styled attributes in the constructor.
 */
package com.calvinor.android.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;

import com.clarins.inside.android.R;
import com.calvinor.android.theme.data.ThemeColorStates;
import com.calvinor.android.packages.ParcelCreator;

/**
 * View to express a like.
 */
public final class LikeView extends LinearLayout implements Checkable {

    /**
     * Reads the listener when called, so a listener swapped later, or nulled by
     * setCheckedWithoutFiringListener, takes effect; the source reported is this LikeView, not the
     * image.
     */
    private final CheckableImageView.OnCheckedChangeListener checkedChangeForwarder = (likeImage, isChecked) -> {
        final OnCheckedChangeListener listener = this.listener;
        if (listener != null) {
            listener.onCheckedChanged(LikeView.this, isChecked);
        }
    };

    private final CheckableImageView likeImage;

    private final TextView likeText;

    /**
     * May be null; replaced, not added to.
     */
    private OnCheckedChangeListener listener;

    public LikeView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, R.attr.laLikeViewStyle);
    }

    private void onLikeTextClicked(View view) {
        // Same effect as tapping the image: the flag flips and the forwarder reports it.
        toggle();
    }

    /**
     * Restores only this view's own entry; the children are restored from SavedState in
     * onRestoreInstanceState.
     */
    @Override
    protected void dispatchRestoreInstanceState(final SparseArray<Parcelable> container) {
        // Children states are restored from this view's own saved state
        dispatchThawSelfOnly(container);
    }

    /**
     * Saves only this view's own entry; the children's states go into SavedState.viewStates
     * instead.
     */
    @Override
    protected void dispatchSaveInstanceState(final SparseArray<Parcelable> container) {
        // Children states are kept in this view's own saved state
        dispatchFreezeSelfOnly(container);
    }

    @Override
    public boolean isChecked() {
        return likeImage.isChecked();
    }

    @Override
    public void onRestoreInstanceState(final Parcelable state) {
        final SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // Restore children view states
        for (int i = 0, childCount = getChildCount(); i < childCount; i++) {
            // Each child reads from the nested array, where its states are keyed by the ids they
            // had when saved.
            getChildAt(i).restoreHierarchyState(savedState.viewStates);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        final SavedState savedState = new SavedState(superState);
        // Save children view states
        savedState.viewStates = new SparseArray<>();
        for (int i = 0, childCount = getChildCount(); i < childCount; i++) {
            getChildAt(i).saveHierarchyState(savedState.viewStates);
        }
        return savedState;
    }

    @Override
    public void setChecked(final boolean checked) {
        // The image ignores an unchanged value; a real change reaches the listener through the
        // forwarder.
        likeImage.setChecked(checked);
    }

    public void setCheckedWithoutFiringListener(final boolean checked) {
        // The listener is cleared around the change so the forwarder finds null, then put back.
        // The image still refreshes its drawable state and sends its accessibility event.
        final OnCheckedChangeListener currentListener = listener;
        setOnCheckedChangeListener(null);
        setChecked(checked);
        setOnCheckedChangeListener(currentListener);
    }

    @Override
    public void setEnabled(final boolean enabled) {
        super.setEnabled(enabled);
        likeImage.setEnabled(enabled);
        likeText.setEnabled(enabled);
    }

    public void setLikeIconDrawable(final Drawable drawable) {
        likeImage.setImageDrawable(drawable);
    }

    /**
     * Sets the count of likes. The icon is updated accordingly to this count.
     * @param count The value.
     */
    public void setLikesCount(int count) {
        // The count only affects the icon when it is a StateListDrawable whose unchecked entry is
        // a LevelListDrawable; otherwise nothing changes.
        final Drawable drawable = likeImage.getDrawable();
        if (drawable instanceof StateListDrawable) {
            final int[] currentState = drawable.getState();
            // Moves the drawable briefly to the unchecked state so getCurrent returns the
            // unchecked child.
            drawable.setState(ThemeColorStates.unchecked);
            final Drawable unchecked = drawable.getCurrent();
            if (unchecked instanceof LevelListDrawable) {
                // Example: a count of 0 sets level 0, and 3 sets level 1; the checked child is
                // left untouched.
                unchecked.setLevel(count > 0 ? 1 : 0);
            }
            // Puts back the state the drawable had, so what is shown does not change.
            drawable.setState(currentState);
        }
    }

    public void setOnCheckedChangeListener(final OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The argument is ignored; the constructor's setOrientation call goes through here as well.
     */
    @Override
    public void setOrientation(final int orientation) {
        // Always horizontal
        super.setOrientation(HORIZONTAL);
    }

    public void setText(CharSequence text) {
        TextViewKt.setCharSequenceOrGone(likeText, text);
    }

    public void setText(@StringRes int res) {
        // A resource id of 0 becomes null text instead of a string lookup.
        final CharSequence text = res != 0 ? getContext().getString(res) : null;
        setText(text);
    }

    /**
     * Hides the whole LikeView, not just its text, when the text is null or empty.
     */
    public void setTextAndVisibility(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            setText(text);
        }
    }

    public void setTextAppearance(@StyleRes final int appearance) {
        TextViewStyler.applyTextAppearance(likeText, appearance);
    }

    public void setTextColor(@ColorInt final int color) {
        likeText.setTextColor(color);
    }

    public void setTextColor(ColorStateList color) {
        likeText.setTextColor(color);
    }

    public void setTextSize(final float size) {
        // Treated as pixels, matching getDimension in the constructor, which returns pixels.
        likeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

    }

    @Override
    public void toggle() {
        likeImage.toggle();
    }

    /**
     * Creates a new instance.
     *
     * @param context       The (themed) context in which this {@linkplain android.view.View view} exists.
     * @param attributeSet  The attribute set for the created view.
     * @param defStyleAttr  Default style.
     */
    public LikeView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        setOrientation(HORIZONTAL);
        // Attaches the inflated children to this view; the two lookups below depend on it.
        LayoutInflater.from(context).inflate(R.layout.view_like, this, true);
        likeImage = findViewById(R.id.like_image);
        likeImage.setOnCheckedChangeListener(checkedChangeForwarder);
        likeText = findViewById(R.id.like_text);
        likeText.setOnClickListener(this::onLikeTextClicked);
        TypedArray typedArray = null;
        try {
            typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.LikeView, defStyleAttr, 0);
            // Returning here still runs the finally block.
            if (typedArray == null) {
                return;
            }
            // Retrieve attributes
            setLikeIconDrawable(typedArray.getDrawable(R.styleable.LikeView_laLikeIcon));
            setText(typedArray.getString(R.styleable.LikeView_android_text));
            int textAppearance = typedArray.getResourceId(R.styleable.LikeView_android_textAppearance, 0); // Zero means no resource
            if (textAppearance != 0) {
                setTextAppearance(textAppearance);
            }
            ColorStateList textColor = typedArray.getColorStateList(R.styleable.LikeView_android_textColor);
            if (textColor != null) {
                setTextColor(textColor);
            }
            // Zero means no size was given, and only a non-zero value overrides the layout's text
            // size.
            float textSize = typedArray.getDimension(R.styleable.LikeView_android_textSize, 0);
            if (textSize != 0) {
                setTextSize(textSize);
            }
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
    }

    public interface OnCheckedChangeListener {

        /**
         * Called when the given {@linkplain LikeView view} has changed its checked state.
         *
         * @param like          The given view.
         * @param isChecked     Whether the given view is checked now.
         */
        void onCheckedChanged(LikeView like, boolean isChecked);
    }

    private static final class SavedState extends View.BaseSavedState {

        /**
         * Passes the loader through so readSparseArray can load the children's Parcelable classes.
         */
        public static final ParcelCreator<SavedState> CREATOR = new ParcelCreator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in, ClassLoader loader) {
                return new SavedState(in, loader);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        /**
         * Child view states, keyed by view id, filled by saveHierarchyState.
         */
        SparseArray viewStates;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in, ClassLoader loader) {
            super(in);
            // Read order must match writeToParcel: superclass fields first, then the array.
            viewStates = in.readSparseArray(loader);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeSparseArray(viewStates);
        }
    }
}
