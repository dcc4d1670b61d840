/*
 * Pairs a text label with a progress view. Both are inflated from a layout into this LinearLayout,
 * with a spacer divider between them. Text, appearance, color and size are read from XML
 * attributes during construction and can be changed later through setters that forward to the
 * label. setIsLoading shows the progress view or removes it. The state of the child views is saved
 * inside this view's own SavedState instead of the shared container, so several labels built from
 * the same layout do not overwrite one another's child entries.
 */
package com.calvinor.android.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import androidx.appcompat.content.res.AppCompatResources;

import com.clarins.inside.android.R;
import com.calvinor.android.packages.ParcelCreator;

/**
 * Custom control that displays a label, possibly with a progress indicator.
 */
public
class ProgressLabel extends LinearLayout {

    public ProgressLabel(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.laProgressLabelStyle);
    }

    public ProgressLabel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs inside the constructor, before any subclass fields are set.
        initialize(context, attrs, defStyleAttr);
    }

    /**
     * Looked up by id after inflation; every setter assumes both are non-null.
     */
    private TextView labelView;
    private View progressBar;

    @Override
    public
    void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // ViewGroup.setEnabled does not pass the state on to children, so both are updated by
        // hand.
        labelView.setEnabled(enabled);
        progressBar.setEnabled(enabled);
    }

    @Override
    protected
    void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        // Only this view's own state goes through the shared container; the children are handled
        // in onRestoreInstanceState and onSaveInstanceState.
        dispatchThawSelfOnly(container);
    }

    @Override
    protected
    void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        dispatchFreezeSelfOnly(container);
    }

    /**
     * Sets the loading state of the label.
     *
     * @param isLoading the new state to set.
     */
    public
    void setIsLoading(boolean isLoading) {
        // GONE rather than INVISIBLE, so a hidden progress view takes up no space.
        progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    public
    void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state was produced by onSaveInstanceState of this class; any other
        // Parcelable throws ClassCastException.
        final SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        for (int i = 0, count = getChildCount(); i < count; i++) {
            final View child = getChildAt(i);
            // Each child reads the entries it saved under its own id in the private array.
            child.restoreHierarchyState(savedState.savedChildStates);
        }
    }

    @Override @NonNull
    public
    Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        final SavedState savedState = new SavedState(superState);
        // A fresh array is created on each save, and the children write into it keyed by their
        // ids.
        savedState.savedChildStates = new SparseArray<>();
        for (int i = 0, count = getChildCount(); i < count; i++) {
            final View child = getChildAt(i);
            child.saveHierarchyState(savedState.savedChildStates);
        }
        return savedState;
    }

    /**
     * Sets the text displayed by the label.
     *
     * @param text the text to set.
     */
    public
    void setText(CharSequence text) {
        TextViewKt.setCharSequenceOrGone(labelView, text);
    }

    /**
     * Sets the text displayed by the label.
     *
     * @param text the text to set.
     */
    public
    void setText(@StringRes int text) {
        // Resource id 0 is treated as no text and passed on as null instead of being looked up.
        setText(text != 0 ? getContext().getString(text) : null);
    }

    /**
     * Sets the text appearance of the labelView.
     *
     * @param textAppearance the text appearance to set.
     */
    public
    void setTextAppearance(@StyleRes int textAppearance) {
        TextViewStyler.applyTextAppearance(labelView, textAppearance);
    }

    /**
     * Sets the text color of the labelView.
     *
     * @param color the color to set.
     */
    public
    void setTextColor(@ColorInt int color) {
        labelView.setTextColor(color);
    }

    /**
     * Sets the text color of the labelView.
     *
     * @param color the color to set.
     */
    public
    void setTextColor(ColorStateList color) {
        labelView.setTextColor(color);
    }

    /**
     * Sets the text size of the labelView.
     *
     * @param textSize the text size to set.
     */
    public
    void setTextSize(float textSize) {
        // The size is taken in pixels, which matches the value that initialize reads with
        // getDimension.
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /**
     * The layout must provide views with the ids progress_label and progress_bar. A subclass
     * override is called from the superclass constructor, so it must not depend on subclass
     * fields.
     */
    protected
    int getLayoutId() {
        return R.layout.view_merge_progress_label;
    }

    private
    void initialize(Context context, AttributeSet attrs, int defStyleAttr) {
        // Inflate the XML layout file.
        LayoutInflater.from(context).inflate(getLayoutId(), this);

        labelView = findViewById(R.id.progress_label);
        progressBar = findViewById(R.id.progress_bar);

        TypedArray typedArray = null;

        try {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.laProgressLabel, defStyleAttr, 0);

            if (typedArray == null) {
                return;
            }


            // Called even when the attribute is absent, and null is then passed on.
            setText(typedArray.getString(R.styleable.laProgressLabel_android_text));

            // The appearance is applied before the color and size, so an explicit textColor or
            // textSize overrides what the appearance sets.
            final int appearanceId = typedArray.getResourceId(R.styleable.laProgressLabel_android_textAppearance, 0);
            if (appearanceId != 0) {
                setTextAppearance(appearanceId);
            }

            final ColorStateList textColor = typedArray.getColorStateList(R.styleable.laProgressLabel_android_textColor);
            if (textColor != null) {
                setTextColor(textColor);
            }

            final float textSize = typedArray.getDimension(R.styleable.laProgressLabel_android_textSize, 0);
            // A size of 0 is treated as not set, and the label keeps its current size.
            if (textSize != 0) {
                setTextSize(textSize);
            }
        }
        finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
        // Dividers appear only between children, not at the two ends.
        setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);

        setDividerDrawable(AppCompatResources.getDrawable(context, R.drawable.spacer_medium));
    }

    private static final
    class SavedState extends View.BaseSavedState {

        public static final ParcelCreator<SavedState> CREATOR;

        /**
         * Keyed by child id; raw-typed because Parcel.readSparseArray returns a raw SparseArray.
         */
        SparseArray savedChildStates;

        @Override
        public
        void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // Written after the superclass state; the parcel constructor reads the fields back in
            // the same order.
            out.writeSparseArray(savedChildStates);
        }

        SavedState(Parcelable superState) {
            super(superState);
        }

        private
        SavedState(Parcel source, ClassLoader loader) {
            super(source);
            // The given loader is used to recreate the Parcelable values stored in the array.
            savedChildStates = source.readSparseArray(loader);
        }

        static {
            // Passes the class loader it receives on to the parcel constructor, so the child
            // states can be read back.
            CREATOR = new ParcelCreator<SavedState>() {
                @Override
                public ProgressLabel.SavedState createFromParcel(Parcel in, ClassLoader loader) {
                    return new ProgressLabel.SavedState(in, loader);
                }

                @Override
                public ProgressLabel.SavedState[] newArray(int size) {
                    return new ProgressLabel.SavedState[size];
                }
            };
        }
    }
}
