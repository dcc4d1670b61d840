/*
 * Hosts a header bar, a filter panel that slides out from under the header, a dimming background
 * and a shadow, and drives the slide with a ViewDragHelper. A single float offset links layout,
 * drawing and touch: 0 means the panel is hidden above the header's bottom, and 1 means it lies
 * fully below. Drags and animated toggles move the panel, FilterDragCallback turns each new top
 * back into the offset, and drawChild clips the panel and tints the background from it. The int
 * state tracks the collapsed, expanded and in-between phases, and listeners hear only the two
 * settled ones.
 */
package com.calvinor.android.features.search.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.clarins.inside.android.R;
import com.calvinor.android.features.core.instance.Instance;
import com.calvinor.android.packages.ParcelCreator;
import com.calvinor.android.util.CollectionUtils;
import com.calvinor.android.widget.CheckableImageView;
import com.calvinor.android.widget.ExpandableIndicator;

import androidx.core.view.ViewCompat;

import java.util.List;

public final class ExpandableSearchResultFilterViewLegacy extends ViewGroup {

    /**
     * Called from setState only when the state becomes COLLAPSED or EXPANDED, never for the
     * in-between states.
     */
    public interface FilterStateListener {
        void onFilterExpanded(ExpandableSearchResultFilterViewLegacy filterView);
        void onFilterCollapsed(ExpandableSearchResultFilterViewLegacy filterView);
    }

    /**
     * Drag rules for the panel: only the filter view can be captured, it moves only vertically
     * between the two tops computed in onLayout, and each move or release is mirrored into the
     * host's offset and state.
     */
    private final class FilterDragCallback extends androidx.customview.widget.ViewDragHelper.Callback {
        private androidx.customview.widget.ViewDragHelper dragHelper;
        /**
         * True from a release until the helper leaves the settling state, so the arrow keeps
         * following the panel while it settles after a finger lift.
         */
        private boolean dragged;

        @Override
        public boolean tryCaptureView(View view, int pointerId) {
            return view == ExpandableSearchResultFilterViewLegacy.this.filterView;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int top, int dy) {
            // Returning the current left pins the panel horizontally.
            return child.getLeft();
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            if (child != ExpandableSearchResultFilterViewLegacy.this.filterView) {
                return 0;
            }
            // Clamps to [expandedTop, collapsedTop], the tops for offset 0 and 1; for example,
            // with expandedTop -300 and collapsedTop 100, a drag to 250 stops at 100.
            return Math.max(ExpandableSearchResultFilterViewLegacy.this.expandedTop,
                    Math.min(top, ExpandableSearchResultFilterViewLegacy.this.collapsedTop));
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            if (child != ExpandableSearchResultFilterViewLegacy.this.filterView) {
                return 0;
            }
            // A non-zero range lets the helper treat vertical movement over the panel as a drag.
            return ExpandableSearchResultFilterViewLegacy.this.slideRange;
        }

        @Override
        public int getOrderedChildIndex(int edgeFlags) {
            // Any index above the filter's is mapped to the filter, so with the filter at index 2
            // a request for 4 gets 2 and the panel is hit-tested instead of the views drawn over
            // it.
            int index = ExpandableSearchResultFilterViewLegacy.this.indexOfChild(ExpandableSearchResultFilterViewLegacy.this.filterView);
            if (edgeFlags > index) {
                return index;
            }
            return edgeFlags;
        }

        @Override
        public void onViewPositionChanged(View capturedChild, int left, int top, int dx, int dy) {
            if (capturedChild != ExpandableSearchResultFilterViewLegacy.this.filterView) {
                return;
            }
            // The offset is recomputed from the pixel top, so a drag and a layout agree on where
            // the panel is.
            float offset = ExpandableSearchResultFilterViewLegacy.this.offsetForTop(top);
            // At offset 0 the panel and scrim are hidden and the shadow shows; any other offset
            // flips all three.
            capturedChild.setVisibility(offset == 0.0f ? View.INVISIBLE : View.VISIBLE);
            ExpandableSearchResultFilterViewLegacy.this.background.setVisibility(
                    offset == 0.0f ? View.INVISIBLE : View.VISIBLE);
            ExpandableSearchResultFilterViewLegacy.this.shadow.setVisibility(offset == 0.0f ? View.VISIBLE : View.INVISIBLE);
            ExpandableSearchResultFilterViewLegacy.this.setOffset(offset);
            // The arrow flips at halfway, but only during a finger drag (state SETTLING) or the
            // settle after a release; expandAnimated and collapseAnimated set the arrow
            // themselves.
            if (ExpandableSearchResultFilterViewLegacy.this.state == STATE_SETTLING || dragged) {
                ExpandableSearchResultFilterViewLegacy.this.arrow.setPointingUp(offset > 0.5f);
            }
        }

        @Override
        public void onViewDragStateChanged(int state) {
            // Keeps the release flag only while settling; it clears once the helper goes idle or a
            // new drag starts.
            dragged = state == androidx.customview.widget.ViewDragHelper.STATE_SETTLING && dragged;
            switch (state) {
                case androidx.customview.widget.ViewDragHelper.STATE_IDLE:
                    // When motion stops, the state becomes COLLAPSED exactly at offset 0 and
                    // EXPANDED at any other offset, which fires the listener after drags and
                    // animated toggles.
                    ExpandableSearchResultFilterViewLegacy.this.setState(
                            ExpandableSearchResultFilterViewLegacy.this.offset == 0.0f ? STATE_COLLAPSED : STATE_EXPANDED);
                    break;
                case androidx.customview.widget.ViewDragHelper.STATE_DRAGGING:
                    // Any finger drag is recorded as SETTLING, which also enables arrow updates in
                    // onViewPositionChanged.
                    ExpandableSearchResultFilterViewLegacy.this.setState(STATE_SETTLING);
                    break;
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            if (releasedChild != ExpandableSearchResultFilterViewLegacy.this.filterView) {
                return;
            }
            // A downward fling, or a release with no vertical speed past halfway, settles at
            // collapsedTop (offset 1) marked EXPANDING; otherwise the panel returns to expandedTop
            // (offset 0) marked COLLAPSING. Example: yvel 0 and offset 0.7 goes to offset 1.
            boolean collapse = yvel > 0.0f || (yvel == 0.0f && ExpandableSearchResultFilterViewLegacy.this.offset > 0.5f);
            int top = collapse ? ExpandableSearchResultFilterViewLegacy.this.collapsedTop : ExpandableSearchResultFilterViewLegacy.this.expandedTop;
            ExpandableSearchResultFilterViewLegacy.this.setState(collapse ? STATE_EXPANDING : STATE_COLLAPSING);
            // The settle call only starts the motion; invalidate makes computeScroll step it frame
            // by frame.
            dragHelper.settleCapturedViewAt(releasedChild.getLeft(), top);
            ExpandableSearchResultFilterViewLegacy.this.invalidate();
            dragged = true;
        }

        /**
         * Set right after ViewDragHelper.create, since the helper needs this callback to exist
         * first; onViewReleased uses it to settle.
         */
        void setDragHelper(androidx.customview.widget.ViewDragHelper dragHelper) {
            this.dragHelper = dragHelper;
        }
    }

    /**
     * Phase codes saved in FilterSavedState and compared by value; COLLAPSED is the starting
     * value.
     */
    private static final int STATE_EXPANDED = 4;
    private static final int STATE_EXPANDING = 5;
    private static final int STATE_COLLAPSING = 2;
    private static final int STATE_COLLAPSED = 1;
    private static final int STATE_SETTLING = 3;

    private final androidx.customview.widget.ViewDragHelper dragHelper;
    private final SearchResultFilterViewLegacy filterView;

    private final ExpandableIndicator arrow;
    private final CheckableImageView filterIcon;
    private final ViewGroup header;
    private final View background;
    private final TextView summaryText;
    private final View shadow;

    /**
     * A tap on the dimmed background collapses; a tap on the header goes through expand(), which
     * toggles, so it also collapses an expanded panel.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == background) {
                collapse();
            } else if (v == header) {
                expand();
            }
        }
    };

    private int state = STATE_COLLAPSED;

    /**
     * Slide position from 0 (panel hidden above the header's bottom) to 1 (panel fully below it).
     */
    private float offset;
    /**
     * Set on attach and detach and cleared at the end of onLayout; while it is set, expand and
     * collapse only change state and offset, and the next layout places the panel from that
     * offset.
     */
    private boolean instantToggle;
    private boolean inLayout;

    /**
     * Pixel tops for offsets 0 and 1 and their difference, valid only after the first onLayout.
     */
    private int slideRange;
    private int expandedTop;
    private int collapsedTop;

    private FilterStateListener filtersListener;

    public ExpandableSearchResultFilterViewLegacy(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableSearchResultFilterViewLegacy(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R.layout.expandable_search_legacy_result_filter_merge, this, true);

        background = findViewById(R.id.background);
        background.setOnClickListener(clickListener);

        header = findViewById(R.id.search_filter_header);
        header.setOnClickListener(clickListener);

        summaryText = findViewById(R.id.search_filter_summary);
        filterIcon = findViewById(R.id.search_filter_icon);
        arrow = findViewById(R.id.search_filter_arrow);
        shadow = findViewById(R.id.search_filter_shadow);
        filterView = findViewById(R.id.search_result_filter_view);

        FilterDragCallback callback = new FilterDragCallback();
        dragHelper = androidx.customview.widget.ViewDragHelper.create(this, callback);
        callback.setDragHelper(dragHelper);

        arrow.setPointingUp(state == STATE_EXPANDED);
        updateSummary();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams
                ? new MarginLayoutParams((MarginLayoutParams) p)
                : new MarginLayoutParams(p);
    }

    /**
     * onMeasure and onLayout cast every child's params to MarginLayoutParams; rejecting other
     * types here makes the framework convert them through generateLayoutParams.
     */
    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams && super.checkLayoutParams(p);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        instantToggle = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        instantToggle = true;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int paddingLeft = getPaddingLeft();
        final int paddingTop = getPaddingTop();
        // Right and bottom edges in local coordinates with padding removed, used as the far bounds
        // for the children.
        final int layoutWidth = r - l - getPaddingRight();
        final int layoutHeight = b - t - getPaddingBottom();

        inLayout = true;

        final MarginLayoutParams headerParams = (MarginLayoutParams) header.getLayoutParams();
        // headerY is the header's bottom edge; the header's bottom margin is the extra gap added
        // before collapsedTop.
        final int headerY = paddingTop + headerParams.topMargin + header.getMeasuredHeight();
        final int headerHeight = headerParams.bottomMargin;
        header.layout(paddingLeft + headerParams.leftMargin, paddingTop + headerParams.topMargin,
                layoutWidth - headerParams.rightMargin, headerY);

        final MarginLayoutParams filterParams = (MarginLayoutParams) filterView.getLayoutParams();
        final int filterTopMargin = filterParams.topMargin;
        final int filterViewHeight = filterView.getMeasuredHeight();
        final int filterViewWidth = filterView.getMeasuredWidth();
        final int filterViewLeftPadding = filterParams.leftMargin;
        // Spare horizontal room is split to centre the panel: layoutWidth 400 with no padding or
        // margins and a 360-wide panel gives 40, so the panel starts at 20. Negative room becomes
        // 0.
        int filterViewOffsetX = layoutWidth - paddingLeft - filterViewLeftPadding
                - filterParams.rightMargin - filterViewWidth;
        if (filterViewOffsetX > 0) {
            filterViewOffsetX /= 2;
        } else {
            filterViewOffsetX = 0;
        }

        // expandedTop puts the panel's bottom on the header's bottom, where drawChild clips it
        // out; collapsedTop puts its top below the header by the header's bottom margin plus the
        // panel's top margin.
        expandedTop = headerY - filterViewHeight;
        collapsedTop = headerY + headerHeight + filterTopMargin;
        slideRange = collapsedTop - expandedTop;

        // Placing the panel from the current offset keeps it in place across relayouts; for
        // example, expandedTop -300 and slideRange 400 put offset 0.5 at top -100.
        final int filterViewTop = topForOffset(offset);
        final int filterViewLeft = paddingLeft + filterViewLeftPadding + filterViewOffsetX;
        final int filterViewRight = filterViewLeft + filterViewWidth;
        final int filterViewBottom = filterViewTop + filterViewHeight;

        filterView.layout(filterViewLeft, filterViewTop, filterViewRight, filterViewBottom);
        updateSummary();

        // Re-derived from the laid-out top so the offset matches the integer position; the
        // visibilities then mirror onViewPositionChanged for moves that were not drags.
        final float filterViewOffset = offsetForTop(filterViewTop);
        setOffset(filterViewOffset);
        filterView.setVisibility(filterViewOffset > 0.0f ? VISIBLE : INVISIBLE);

        background.layout(paddingLeft, paddingTop, layoutWidth, layoutHeight);
        background.setVisibility(filterViewOffset > 0.0f ? VISIBLE : INVISIBLE);
        shadow.setVisibility(filterViewOffset > 0.0f ? INVISIBLE : VISIBLE);

        inLayout = false;
        instantToggle = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        measureChildWithMargins(header, widthMeasureSpec, 0, heightMeasureSpec, 0);
        final int headerHeight = header.getMeasuredHeight();

        final MarginLayoutParams lp = (MarginLayoutParams) filterView.getLayoutParams();
        // The panel gets an exact width and an UNSPECIFIED height hinting at the space left under
        // the header; measureChild treats these as the parent specs and combines them with the
        // panel's layout params and this view's padding.
        final int filterHeight = heightSize - headerHeight - lp.topMargin - lp.bottomMargin;
        final int filterWidth = widthSize - lp.leftMargin - lp.rightMargin;

        measureChild(filterView, MeasureSpec.makeMeasureSpec(filterWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(filterHeight, MeasureSpec.UNSPECIFIED));

        measureChildWithMargins(background, widthMeasureSpec, 0, heightMeasureSpec, 0);

        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    public void computeScroll() {
        // Steps a settle started by smoothSlideViewTo or settleCapturedViewAt and keeps frames
        // coming until it ends.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        final int clip = canvas.save();
        if (child == filterView) {
            // Only the band from the header's bottom down to the panel's bottom at offset 1 is
            // drawn, so the panel appears to slide out from under the header.
            canvas.clipRect(filterView.getLeft(), header.getBottom(),
                    filterView.getRight(), collapsedTop + filterView.getHeight());
        } else if (child == background) {
            // Scrim darkens with the slide offset; no scrim while collapsed
            final int alpha = state != STATE_COLLAPSED && offset != 0.0f ? (int) (offset * 170.0f) : -1;

            // Example: offset 0.5 gives alpha 85 of black; at offset 1 it reaches 170.
            if (alpha == -1) {
                background.setBackground(null);
            } else {
                background.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
            }
        }
        final boolean result = super.drawChild(canvas, child, drawingTime);
        canvas.restoreToCount(clip);
        return result;
    }

    @Override
    public void requestLayout() {
        // Skips layout requests raised by visibility changes made inside onLayout.
        if (!inLayout) {
            super.requestLayout();
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        FilterSavedState savedState = new FilterSavedState(superState);
        savedState.expandedState = state;
        return savedState;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        FilterSavedState savedState = (FilterSavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // Only an expanded or expanding panel is restored, without animation; other saved states
        // need nothing since the view starts collapsed.
        if (savedState.expandedState == STATE_EXPANDING || savedState.expandedState == STATE_EXPANDED) {
            expandAnimated(false);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Touches on a collapsed view outside the header are left to other views.
                if (state == STATE_COLLAPSED && !isTouchInside(header, ev)) {
                    return false;
                }

                // On an expanded panel, a touch on the scrim alone is not intercepted, so the
                // scrim's click listener can collapse the panel.
                if (state == STATE_EXPANDED && isTouchInside(background, ev) &&
                        !isTouchInside(header, ev) &&
                        !isTouchInside(filterView, ev)) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ending the gesture resets the helper and never intercepts, letting child taps
                // finish as clicks.
                dragHelper.cancel();
                return false;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (state == STATE_COLLAPSED && !isTouchInside(header, ev)) {
                    return false;
                }

                if (state == STATE_EXPANDED && isTouchInside(background, ev) &&
                        !isTouchInside(header, ev) &&
                        !isTouchInside(filterView, ev)) {
                    return false;
                }
                break;
        }

        dragHelper.processTouchEvent(ev);
        return true;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        background.setEnabled(enabled);
        header.setEnabled(enabled);
        summaryText.setEnabled(enabled);
        arrow.setEnabled(enabled);
        shadow.setEnabled(enabled);
        filterView.setEnabled(enabled);
    }

    public void setFiltersListener(FilterStateListener listener) {
        filtersListener = listener;
    }

    public void setSelectedInstances(List<Instance> instances) {
        filterView.setSelectedInstances(instances);
        updateSummary();
    }

    public void expand() {
        toggle(true);
    }

    public void collapse() {
        collapseAnimated(true);
    }

    public void toggle(boolean animated) {
        // In STATE_SETTLING, as during a finger drag, neither branch runs and the call is ignored.
        if (state == STATE_COLLAPSED || state == STATE_COLLAPSING) {
            expandAnimated(animated);
        } else if (state == STATE_EXPANDED || state == STATE_EXPANDING) {
            collapseAnimated(animated);
        }
    }

    private int topForOffset(float offset) {
        // Linear map with int truncation: offset 0.25 and slideRange 400 give expandedTop + 100.
        return expandedTop + (int) (offset * slideRange);
    }

    private float offsetForTop(int top) {
        // Float division, so a zero slideRange yields NaN or infinity instead of throwing.
        return (float) (top - expandedTop) / slideRange;
    }

    private static boolean isTouchInside(View view, MotionEvent ev) {
        Rect bounds = new Rect();
        view.getGlobalVisibleRect(bounds);
        return bounds.contains((int) ev.getRawX(), (int) ev.getRawY());
    }

    private void setOffset(float offset) {
        if (offset != this.offset) {
            this.offset = offset;
            invalidate();
        }
    }

    private void applyOffset(float newOffset) {
        // Moves the panel by the pixel difference between offsets: going from 0.25 to 1 with
        // slideRange 400 moves it 400 - 100 = 300 down.
        int filterTop = (int) (offset * slideRange);
        filterView.offsetTopAndBottom((int) (newOffset * slideRange) - filterTop);
        setOffset(newOffset);
    }

    private void setState(int state) {
        if (state != this.state) {
            this.state = state;
            switch (state) {
                case STATE_COLLAPSED:
                    if (filtersListener != null) {
                        filtersListener.onFilterCollapsed(this);
                    }
                    break;
                case STATE_EXPANDED:
                    if (filtersListener != null) {
                        filtersListener.onFilterExpanded(this);
                    }
                    break;
            }
        }
    }

    public void collapseAnimated(boolean animated) {
        if (state == STATE_COLLAPSED) {
            return;
        }
        if (instantToggle) {
            setState(STATE_COLLAPSED);
            setOffset(0.0f);
        } else if (animated) {
            setState(STATE_COLLAPSING);
            // An animated collapse slides to offset 0; the state becomes COLLAPSED, and the
            // listener fires, only when the helper goes idle.
            dragHelper.smoothSlideViewTo(filterView, filterView.getLeft(), expandedTop);
            invalidate();
        } else {
            setState(STATE_COLLAPSED);
            // onViewPositionChanged does not run for this jump, so the visibilities are applied
            // here.
            applyOffset(0.0f);
            filterView.setVisibility(INVISIBLE);
            background.setVisibility(INVISIBLE);
            shadow.setVisibility(VISIBLE);
        }
        arrow.setPointingUp(false);
    }

    public void expandAnimated(boolean animated) {
        if (state == STATE_EXPANDED) {
            return;
        }
        if (instantToggle) {
            setState(STATE_EXPANDED);
            setOffset(1.0f);
        } else if (animated) {
            setState(STATE_EXPANDING);
            dragHelper.smoothSlideViewTo(filterView, filterView.getLeft(), collapsedTop);
            invalidate();
        } else {
            setState(STATE_EXPANDED);
            applyOffset(1.0f);
            filterView.setVisibility(VISIBLE);
            background.setVisibility(VISIBLE);
            shadow.setVisibility(INVISIBLE);
        }
        arrow.setPointingUp(true);
    }

    public void updateSummary() {
        List<Instance> selectedInstances = filterView.getSelectedInstances();
        int instanceCount = CollectionUtils.isNullOrEmpty(selectedInstances) ? 0 : selectedInstances.size();

        if (state == STATE_COLLAPSED) {
            String summary = instanceCount > 0 ?
                    getContext().getResources().getQuantityString(R.plurals.ui_search_instances_selectCount,
                    instanceCount, instanceCount) :
                    getContext().getString(R.string.ui_search_instances_filterTitle);
            summaryText.setText(summary);
            // Collapsed with a selection, it shows the plural count without caps, with the text
            // activated and the icon checked; otherwise it shows the plain title in caps.
            summaryText.setAllCaps(instanceCount == 0);
            summaryText.setActivated(instanceCount > 0);
            filterIcon.setChecked(instanceCount > 0);
        } else {
            summaryText.setText(getContext().getString(R.string.ui_search_instances_filterTitle));
            summaryText.setAllCaps(true);
            summaryText.setActivated(false);
            filterIcon.setChecked(false);
        }
    }

    private static final class FilterSavedState extends View.BaseSavedState {
        int expandedState;

        public static final ParcelCreator<FilterSavedState> CREATOR = new ParcelCreator<FilterSavedState>() {

            @Override
            public FilterSavedState createFromParcel(Parcel in, ClassLoader loader) {
                return new FilterSavedState(in);
            }

            @Override
            public FilterSavedState[] newArray(int size) {
                return new FilterSavedState[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(expandedState);
        }

        FilterSavedState(Parcelable superState) {
            super(superState);
        }

        private FilterSavedState(Parcel in) {
            super(in);
            // Reads expandedState after the super state, matching the order in which writeToParcel
            // writes them.
            expandedState = in.readInt();
        }
    }
}
