/*
 * Shows one dot View per page in a horizontal LinearLayout and marks the current page with a
 * different drawable. Each change cross-fades the dot backgrounds and animates their scale. The
 * page count comes from setIndicatorCount or, once a RecyclerView is attached, from its adapter,
 * on which an observer is registered. Every count change rebuilds all dots and selects page zero
 * again. When all pages fit within maxVisibleDots, a selection change just swaps two dots;
 * otherwise a sliding window of dots is shown, with its edge dots halved when more pages lie
 * beyond, and the other dots hidden behind a layout transition.
 */
package com.calvinor.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.clarins.inside.android.R;

import androidx.transition.ChangeBounds;
import androidx.transition.Fade;

import java.util.Arrays;
import java.util.Objects;

/**
 * Displays tiny dots which indicates what page (section, view by category) is
 * currently visible. This {@link android.view.View} can be used with
 * {@link androidx.recyclerview.widget.RecyclerView}.
 */
public final
class PageIndicator extends LinearLayout {

    /**
     * Margin on each side of a dot, and the side length of its square, both in pixels and read
     * from attributes that default to zero.
     */
    private int dotMargin;
    private int dotSize;

    /**
     * Number of indicators to display on screen at the same time.
     * After this number has been reached, a special dot layout will be applied to avoid
     * overcrowding the interface.
     */
    private int maxVisibleDots;

    /**
     * Total number of pages
     */
    private int pageCount;

    /**
     * Identifier of the selected drawable resource
     */
    private int selectedDotRes;

    /**
     * Identifier of the normal drawable resources
     */
    private int normalDotRes;

    /**
     * Currently selected page
     */
    private int selectedPage;

    /**
     * Index of the first dot in the visible window; it matters only when pageCount exceeds
     * maxVisibleDots.
     */
    private int firstVisiblePage;
    /**
     * The platform's short animation time, used for the background cross-fades.
     */
    private final int animationDuration;
    private RecyclerView recyclerView;
    private final PageIndicatorObserver adapterObserver;

    public
    PageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.laPageIndicatorStyle);
    }

    private
    void addDot(boolean isSmall, int side, int margin) {
        final View v = new View(getContext());
        // Every dot starts with the normal drawable, and small dots reach half size through the
        // same animation path used for later changes.
        v.setBackgroundResource(normalDotRes);
        if (isSmall) {
            animateDot(v, DotState.SMALL.getScale(), normalDotRes);
        }
        else {
            animateDot(v, DotState.NORMAL.getScale(), normalDotRes);
        }
        final LayoutParams lp = new LayoutParams(side, side);
        lp.leftMargin = margin;
        lp.rightMargin = margin;
        addView(v, lp);
    }

    private
    void animateDot(View view, float scale, int drawable) {
        // getChildAt returns null for an index out of range, and such a null is ignored here.
        if (view == null) {
            return;
        }
        final Drawable backgrounds[] = new Drawable[]
                {
                        view.getBackground(),
                        view.getResources().getDrawable(drawable)
                };
        // Cross-fades from the view's current background to the given drawable over
        // animationDuration, while the scale is animated on both axes.
        final TransitionDrawable transitionDrawable = new TransitionDrawable(backgrounds);
        transitionDrawable.setCrossFadeEnabled(true);
        view.setBackground(transitionDrawable);
        transitionDrawable.startTransition(animationDuration);
        view.animate().scaleX(scale).scaleY(scale);
    }

    private
    void rebuildDots(int side, int margin) {
        removeAllViews();
        // With zero or one page no dots are shown. Dots from index maxVisibleDots on start small,
        // and the selection decides later which of them stay visible.
        if (pageCount <= 1) {
            return;
        }
        for (int i = 0; i < pageCount; i++) {
            addDot(i >= maxVisibleDots, side, margin);
        }
    }

    private
    void refreshDots() {
        // Resetting to no selection makes the setPageSelected(0) below count as a change. An
        // attached adapter's count replaces whatever pageCount held before.
        selectedPage = -1;
        firstVisiblePage = 0;
        if (recyclerView != null) {
            pageCount = recyclerView.getAdapter().getItemCount();
        }
        rebuildDots(dotSize, dotMargin);
        setPageSelected(0);
    }

    private
    void applyDotStates(DotState[] states) {
        // Assumes one child per page in page order, and a states array with at least pageCount
        // entries. SMALL and NORMAL both use the normal drawable and differ only in scale.
        for (int i = 0; i < pageCount; i++) {
            final View child = getChildAt(i);
            final DotState state = states[i];
            if (state == DotState.GONE) {
                child.setVisibility(View.GONE);
            }
            else {
                child.setVisibility(View.VISIBLE);
                if (state == DotState.SELECTED) {
                    animateDot(child, state.scale,  selectedDotRes);
                }
                else {
                    animateDot(child, state.scale,  normalDotRes);
                }
            }
        }
    }

    private
    void animatePageSelection(int page) {
        // Empty indicators, pages out of range, and picking the page already selected all do
        // nothing.
        if (pageCount == 0) {
            return;
        }
        if (page < 0 || page >= pageCount) {
            return;
        }
        if (page != selectedPage) {
            final androidx.transition.TransitionSet set = new androidx.transition.TransitionSet();
            // Fade and resize run together.
            set.setOrdering(androidx.transition.TransitionSet.ORDERING_TOGETHER);
            set.addTransition(new ChangeBounds());
            set.addTransition(new Fade());

            // Must run before the states change, so that the bounds and visibility changes below
            // are animated.
            androidx.transition.TransitionManager.beginDelayedTransition(this, set);

            final DotState newStates[] = new DotState[pageCount];
            Arrays.fill(newStates, DotState.GONE);
            int first = firstVisiblePage;
            // The window moves only when the page lands on its first dot, or on or beyond its
            // second-to-last dot. Example with maxVisibleDots 5 and pageCount 10: going from page
            // 3 to page 4 with first 0 gives first = min(4 - 5 + 2, 10 - 5) = 1, so dots 1 to 5
            // show, dots 1 and 5 are halved, and dot 4 is selected. Page 9 gives min(6, 5) = 5,
            // the last full window.
            if (page <= first || page >= first + maxVisibleDots - 1) {
                if (selectedPage < page) {
                    if (page >= maxVisibleDots - 1) {
                        first = Math.min(page - maxVisibleDots + 2, pageCount - 1 - maxVisibleDots + 1);
                    }
                    else {
                        first = Math.max(page - 1, 0);
                    }
                }
                else {
                    // Moving backward places the page second in the window, or first when it is
                    // page zero. Example: from page 2 with first 1, selecting page 1 gives first
                    // 0.
                    first = Math.max(page - 1, 0);
                }
            }
            for (int i = first; i < first + maxVisibleDots; i++) {
                newStates[i] = DotState.NORMAL;
            }
            // The trailing edge dot is halved only if pages exist after the window, and the
            // leading one only if pages exist before it.
            if (first + maxVisibleDots < pageCount) {
                newStates[first + maxVisibleDots - 1] = DotState.SMALL;
            }
            if (first > 0) {
                newStates[first] = DotState.SMALL;
            }
            // Set last so that the selected state overrides an edge state on the same dot.
            newStates[page] = DotState.SELECTED;

            applyDotStates(newStates);

            firstVisiblePage = first;
            selectedPage = page;
        }
    }

    private
    void updateSelectedDot(int selected) {
        // Used when all dots fit. The previous dot returns to normal and the new one is marked
        // selected, with -1 meaning nothing was selected yet. An out-of-range page reaches
        // animateDot as null and is skipped, while selectedPage is still updated.
        final int previousPage = selectedPage;
        if (previousPage != -1) {
           animateDot(getChildAt(previousPage), DotState.NORMAL.getScale(), normalDotRes);
        }
        animateDot(getChildAt(selected), DotState.SELECTED.getScale(), selectedDotRes);
        selectedPage = selected;
    }

    public
    void attachRecyclerView(RecyclerView rv) {
        // The RecyclerView must already have an adapter, because its count is read here and the
        // observer is registered on it.
        recyclerView = rv;
        recyclerView.getAdapter().registerAdapterDataObserver(adapterObserver);
        refreshDots();
    }

    public
    void detachRecyclerView() {
        if (recyclerView != null) {
            try {
                // The adapter throws IllegalStateException for an observer that is not registered.
                // Swallowing it lets detach run even then, and the reference is cleared either
                // way.
                recyclerView.getAdapter().unregisterAdapterDataObserver(adapterObserver);
            }
            catch (IllegalStateException e) {
                // NOOP
            }
            recyclerView = null;
        }
    }

    public
    void onItemCountChanged() {
        // Nothing happens when no RecyclerView is attached or the count is unchanged; otherwise
        // the dots are rebuilt and page zero is selected.
        if (recyclerView != null) {
            final int newCount = recyclerView.getAdapter().getItemCount();
            if (pageCount != newCount) {
                refreshDots();
            }
        }
    }

    /**
     * Display a specified number of dots. Resets previous configuration (if any).
     *
     * Selection is always zero.
     *
     * @param indicatorCount Number of indicators to display
     */
    public
    void setIndicatorCount(int indicatorCount) {
        // With a RecyclerView attached, refreshDots replaces this count with the adapter's count.
        pageCount = indicatorCount;
        refreshDots();
    }

    /**
     * Updates the selected state of the dots to reflect which section, page or category
     * is currently visible.
     *
     * @param page Selected page
     */
    public
    void setPageSelected(int page) {
        // The window layout is used only when pages outnumber maxVisibleDots, so exactly
        // maxVisibleDots pages still show every dot.
        if (pageCount > maxVisibleDots) {
            animatePageSelection(page);
        }
        else {
            updateSelectedDot(page);
        }
    }

    public
    PageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attribute values are read through defStyleAttr, and the array is recycled in finally.
        // Casting the dimensions to int drops their fractions, and maxVisibleDots defaults to
        // zero.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.laPageIndicator, defStyleAttr, 0);
        Objects.requireNonNull(a);
        try {
            animationDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);
            dotMargin = (int) a.getDimension(
                    // Page indicator margin
                    R.styleable.laPageIndicator_laIndicatorDotMargin,
                    0
            );
            dotSize = (int) a.getDimension(
                    // Page indicator size
                    R.styleable.laPageIndicator_laIndicatorDotSize,
                    0
            );
            maxVisibleDots = a.getInt(
                    // Maximum number of visible elements
                    R.styleable.laPageIndicator_laIndicatorMaxVisibleDots,
                    0
            );
            selectedDotRes = a.getResourceId(
                    // Defaults to R.drawable.page_indicator_dot_selected
                    R.styleable.laPageIndicator_laIndicatorDrawableSelected,
                    R.drawable.page_indicator_dot_selected
            );
            normalDotRes = a.getResourceId(
                    // Defaults to R.drawable.page_indicator_dot_normal
                    R.styleable.laPageIndicator_laIndicatorDrawableUnselected,
                    R.drawable.page_indicator_dot_normal
            );

        } finally {
            a.recycle();
        }

        // Created once, so the same observer is registered in attachRecyclerView and removed in
        // detachRecyclerView.
        adapterObserver = new PageIndicatorObserver(this);
    }

    private
    enum DotState {

        /**
         * Not visible on screen
         */
        GONE(0f),
        /**
         * Displayed at 50% of its original size
         */
        SMALL(0.5f),
        /**
         * Displayed at its normal size
         */
        NORMAL(1.0f),
        /**
         * To display the actually selected page.
         */
        SELECTED(1.0f);

        /**
         * Used as both the X and the Y scale. GONE's zero is never applied, because gone dots are
         * only hidden.
         */
        private float scale;

        DotState(float scale) {
            this.scale = scale;
        }

        private
        float getScale() {
            return scale;
        }
    }

}
