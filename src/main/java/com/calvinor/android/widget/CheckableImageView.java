/*
 * An image view that keeps a checked flag and shows it through drawable state, accessibility data
 * and saved instance state. Clicks run performClick, then toggle, then setChecked, the one place
 * that changes the flag. setChecked refreshes drawable state so onCreateDrawableState can add the
 * checked state, sends an accessibility event and calls the optional listener. The scale type is
 * held at CENTER, and before each draw the background hotspot is narrowed to the rectangle the
 * centered image occupies. A ThemeViewBinder is bound while the view is attached to a window and
 * unbound when it is detached.
 */
package com.calvinor.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Checkable;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.clarins.inside.android.R;
import com.calvinor.android.theme.data.ThemeColorStates;
import com.calvinor.android.packages.ParcelCreator;
import com.calvinor.android.util.theme.ThemeEngine;
import com.calvinor.android.util.theme.ThemeViewBinder;

/**
 * Custom image view showing a checked state. The image is centered and the background hotspot is bound to the
 * image bounds.
 */
public class CheckableImageView extends AppCompatImageView implements Checkable {

    /**
     * Padded content area, rebuilt on each onDraw in this one reused Rect so drawing allocates
     * nothing.
     */
    private final Rect contentBounds;

    /**
     * Output of Gravity.apply: the image's intrinsic size centered inside contentBounds, in view
     * coordinates.
     */
    private final Rect hotspotBounds;

    /**
     * Created in the constructor, bound in onAttachedToWindow and unbound in onDetachedFromWindow,
     * so each attach is paired with one unbind.
     */
    private final ThemeViewBinder hotspotHelper;

    /**
     * False by default; only setChecked assigns it.
     */
    private boolean checked;

    /**
     * Single listener, may be null; a later setOnCheckedChangeListener call replaces it.
     */
    private OnCheckedChangeListener listener;

    public CheckableImageView(final Context context, final AttributeSet attributeSet) {
        this(context, attributeSet, R.attr.laCheckableImageViewStyle);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        hotspotHelper.bindTagged(this);
    }

    @Override
    public int[] onCreateDrawableState(final int extraSpace) {
        // Asks for one slot beyond extraSpace so mergeDrawableStates has room to append the
        // checked state to the returned array.
        final int[] states = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(states, ThemeColorStates.checked);
        }
        return states;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unbinds before super so the binder is released while the view is still attached.
        hotspotHelper.unbind();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        final Drawable background = getBackground();
        final Drawable targetDrawable = getDrawable();
        // Skipped when either drawable is missing or has no positive intrinsic size (for example a
        // size of -1), leaving the hotspot bounds as they were.
        if (background != null && targetDrawable != null) {
            final int width = targetDrawable.getIntrinsicWidth();
            final int height = targetDrawable.getIntrinsicHeight();
            if (width > 0 && height > 0) {
                final Rect contentBounds = this.contentBounds;
                contentBounds.left = getPaddingLeft();
                contentBounds.top = getPaddingTop();
                contentBounds.right = getWidth() - getPaddingRight();
                contentBounds.bottom = getHeight() - getPaddingBottom();
                final Rect hotspotBounds = this.hotspotBounds;
                // Example: a 100x80 view with padding 10 gives content 10,10,90,70; a 24x24 image
                // is centered at 38,28,62,52, and that rectangle becomes the background hotspot.
                Gravity.apply(Gravity.CENTER, width, height, contentBounds, hotspotBounds);
                background.setHotspotBounds(hotspotBounds.left, hotspotBounds.top, hotspotBounds.right, hotspotBounds.bottom);
            }
        }
        // The hotspot is set before super draws, so the current frame already uses the updated
        // bounds.
        super.onDraw(canvas);
    }

    @Override
    public void onInitializeAccessibilityEvent(final AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(CheckableImageView.class.getName());
        event.setChecked(checked);
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(final AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(CheckableImageView.class.getName());
        // Always reported as checkable, with the live checked flag, whatever the current state.
        info.setCheckable(true);
        info.setChecked(checked);
    }

    @Override
    public void onRestoreInstanceState(final Parcelable state) {
        // The cast expects the SavedState produced by onSaveInstanceState.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // Goes through setChecked, so if the restored value differs from the current one the
        // listener and accessibility event fire during restore.
        setChecked(savedState.checkedState == 1);
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        final SavedState ss = new SavedState(superState);
        // Stored as 1 or 0 because the parcel holds it as an int.
        ss.checkedState = isChecked() ? 1 : 0;
        return ss;
    }

    @Override
    public boolean performClick() {
        // The state flips before super.performClick, so click listeners already see the new
        // checked value.
        toggle();
        return super.performClick();
    }

    /**
     * Set the image checked
     * @param checked whether it's checked or not
     */
    @Override
    public void setChecked(boolean checked) {
        // Setting the same value is a no-op: no event, no redraw, no listener call.
        if (this.checked != checked) {
            this.checked = checked;
            sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
            refreshDrawableState();
            // Reads the field into a local so the null check and the call use the same listener.
            final OnCheckedChangeListener listener = this.listener;
            if (listener != null) {
                listener.onCheckedChanged(this, this.checked);
            }
        }
    }

    public void setOnCheckedChangeListener(final OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The argument is ignored; the constructor's call and any call from XML or code both end in
     * CENTER, which the hotspot centering in onDraw relies on.
     */
    @Override
    public void setScaleType(final ScaleType scaleType) {
        // Always centered
        super.setScaleType(ScaleType.CENTER);
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    /**
     * Creates a new instance.
     *
     * @param context        The (themed) context.
     * @param attributeSet   The attribute set (may be {@code null}).
     * @param defStyleAttr   Default style.
     */
    public CheckableImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        contentBounds = new Rect();
        hotspotBounds = new Rect();
        hotspotHelper = new ThemeViewBinder(ThemeEngine.getInstance(context));
        setScaleType(ScaleType.CENTER);
    }

    /**
     * Listener to get notified when image is checked.
     */
    public interface OnCheckedChangeListener {

        /**
         * Called when the given view changed its checked state.
         *
         * @param checkableImage The given view.
         * @param isChecked Whether the given view is now checked.
         */
        void onCheckedChanged(CheckableImageView checkableImage, boolean isChecked);
    }

    /**
     * Saved instance
     */
    static class SavedState extends BaseSavedState {

        /**
         * The class loader is ignored because the saved data holds only the superclass state and
         * one int.
         */
        public static final ParcelCreator<SavedState> CREATOR = new ParcelCreator<SavedState>() {

            @Override
            public SavedState createFromParcel(Parcel in, ClassLoader loader) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        /**
         * 1 when checked, 0 otherwise.
         */
        int checkedState;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            // Read order must match writeToParcel: superclass fields first, then this int.
            checkedState = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(checkedState);
        }

    }
}
