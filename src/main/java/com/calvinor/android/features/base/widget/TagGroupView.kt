/*
 * Lays out text tags in wrapped rows, left to right or mirrored for right-to-left, and when a line
 * limit is set it hides the tags that would not fit and shows a "+N" counter in their place.
 * setTags rebuilds the children as one inflated TextView per label, followed by the shared counter
 * view, which stays the last child. onMeasure decides which tags to hide by marking them GONE and
 * sets the counter text. onLayout then places only the children still visible, using their
 * measured sizes, so it relies on the measure pass having run first. setMode changes the line
 * limit and asks for a new measure.
 */
package com.calvinor.android.features.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.MarginLayoutParamsCompat
import androidx.core.view.ViewCompat
import com.clarins.inside.android.R

/**
 * View to display a list of tags.
 * It display the tags and attach remaining tags counter (+3, +2, etc).
 *
 * The number of lines is limited by the [TagGroupMode] set with [setMode].
 * When more lines would be needed to display all the current tags, it hides exceeding tags and displays
 * a counter of remaining tags.
 */
class TagGroupView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    /**
     * Each value becomes maxLines; EXPANDED's -1 turns the limit off, because onMeasure only hides
     * tags when maxLines is above zero.
     */
    enum class TagGroupMode(val value: Int) {
        SINGLE_LINE(1),
        TWO_LINES(2),
        EXPANDED(-1)
    }

    /**
     * Starts at -1 in init, so every tag is shown until setMode sets a limit.
     */
    private var maxLines: Int

    /**
     * Both spacings read the same resource: the gap between rows and the gap between tags in a
     * row.
     */
    private val verticalSpacing = context.resources.getDimensionPixelSize(R.dimen.spacing_small)
    private val horizontalSpacing = context.resources.getDimensionPixelSize(R.dimen.spacing_small)

    /**
     * Counter displaying number of hidden tags
     */
    private val counterView: TextView =
        LayoutInflater.from(context).inflate(R.layout.view_tag_counter, null) as TextView

    /**
     * Invoked when the counter is clicked; when it is null, clicks do nothing.
     */
    var remainingTagCounterClickListener: (() -> Unit)? = null

    init {
        maxLines = -1
        counterView.setOnClickListener { remainingTagCounterClickListener?.invoke() }
    }

    /**
     * Measure size of current element given its space requirement compare to parent element
     */
    private fun resolveSize(parent: Int, mode: Int, children: Int): Int {
        // AT_MOST caps the content size at the parent's size, EXACTLY takes the parent's size as
        // is, and UNSPECIFIED keeps the content size; for example, content 500 under AT_MOST 320
        // gives 320.
        return when (mode) {
            MeasureSpec.AT_MOST -> children.coerceAtMost(parent)
            MeasureSpec.EXACTLY -> parent
            else -> children
        }
    }

    /**
     * Return the width of the child in pixels + its margin.
     * Returns child's total width basically.
     */
    private fun getChildWidthWithMargins(child: View, widthMeasureSpec: Int, heightMeasureSpec: Int): Int {
        var width = 0
        // The child is measured first so measuredWidth is current. Margins only count when the
        // child carries MarginLayoutParams; children inflated with a null root and added through
        // addView get the default ViewGroup params, so their margins count as zero.
        measureChild(child, widthMeasureSpec, heightMeasureSpec)

        val lp = child.layoutParams
        if (lp is MarginLayoutParams) {
            width += lp.leftMargin
            width += lp.rightMargin
        }

        return width + child.measuredWidth
    }

    /**
     * Calculate tag counter width.
     * [+2] for example
     *
     * @param remainingTags remaining tag count
     */
    private fun measureCounter(remainingTags: Int, widthMeasureSpec: Int, heightMeasureSpec: Int): Int {
        // The number is written before measuring so the width matches that many digits; onMeasure
        // later overwrites the text with the real hidden count.
        counterView.text = "+$remainingTags"
        return getChildWidthWithMargins(counterView, widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Set the list of tags
     */
    fun <T> setTags(tags: List<T>?, tagLabel: (T) -> String) {
        // This also removes the counter, which is re-added only when there are tags, so an empty
        // or null list leaves no children and onLayout returns at once.
        removeAllViews()

        if (!tags.isNullOrEmpty()) {
            tags.forEach {
                val txt = LayoutInflater.from(context).inflate(R.layout.view_tag, null) as TextView
                txt.text = tagLabel(it)
                addView(txt)
            }

            // The counter goes last; the look-ahead in onMeasure assumes that every child before
            // it is a tag.
            addView(counterView)
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        if (childCount == 0) {
            return
        }

        val isLayoutRtl = ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL
        val paddingStart = if (isLayoutRtl) paddingRight else paddingLeft
        val paddingEnd = if (isLayoutRtl) paddingLeft else paddingRight

        var childLeft: Int
        var childTop = paddingTop
        var childBottom = paddingTop
        var positionX = paddingStart
        // This is the right edge used for wrapping, in the view's own coordinates. In RTL it is
        // also the axis that start-based positions are mirrored against: with availableWidth 300,
        // a child at 10..60 lands at 240..290.
        val availableWidth = r - l - paddingEnd

        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // Hidden tags and an unused counter were set GONE in onMeasure, so they take no room
            // here.
            if (child.visibility == View.GONE) continue

            var marginStart = 0
            var marginEnd = 0

            val lp = child.layoutParams
            if (lp is MarginLayoutParams) {
                marginStart = MarginLayoutParamsCompat.getMarginStart(lp)
                marginEnd = MarginLayoutParamsCompat.getMarginEnd(lp)
            }

            // The child moves to a new row when it would pass the right edge; the new row starts
            // one spacing below the bottom of the child placed just before it.
            if (positionX + marginStart + child.measuredWidth > availableWidth) { // Next line
                childTop = childBottom + verticalSpacing
                positionX = paddingStart
            }
            childLeft = positionX + marginStart
            val childRight = childLeft + child.measuredWidth
            childBottom = childTop + child.measuredHeight

            if (isLayoutRtl) {
                child.layout(availableWidth - childRight, childTop, availableWidth - childLeft, childBottom)
            } else {
                child.layout(childLeft, childTop, childRight, childBottom)
            }

            positionX += marginStart + marginEnd + horizontalSpacing + child.measuredWidth
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var measuredWidth = 0
        var measuredHeight = 0

        val sizeWidth = MeasureSpec.getSize(widthMeasureSpec)
        val modeWidth = MeasureSpec.getMode(widthMeasureSpec)
        val sizeHeight = MeasureSpec.getSize(heightMeasureSpec)
        val modeHeight = MeasureSpec.getMode(heightMeasureSpec)
        var maxWidth = 0

        // With an UNSPECIFIED width, maxSize is Int.MAX_VALUE, so rows do not wrap.
        val maxSize = if (modeWidth == MeasureSpec.AT_MOST || modeWidth == MeasureSpec.EXACTLY) {
            sizeWidth
        } else {
            Int.MAX_VALUE
        }

        var left = paddingLeft
        var right: Int
        var top = paddingTop
        var bottom = paddingTop

        var lineCount = 1

        var exceedsMaxLines = false
        var hiddenTagCount = 0

        val maxRight = maxSize - paddingRight

        // The counter is reset on each pass because an earlier pass may have left it GONE; it is
        // hidden again at the end if no tag gets hidden.
        counterView.visibility = View.VISIBLE

        val childCount = childCount
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child == counterView && !exceedsMaxLines) {
                // The counter only takes room once tags have to be hidden
                continue
            }
            // Once the limit is hit, each later tag is counted and set GONE. Tags hidden in an
            // earlier pass become visible again when they now fit.
            if (child != counterView && exceedsMaxLines) {
                hiddenTagCount += 1
                child.visibility = View.GONE
                continue
            } else {
                child.visibility = View.VISIBLE
            }

            var marginLeft = 0
            var marginRight = 0

            measureChild(child, widthMeasureSpec, heightMeasureSpec)

            val lp = child.layoutParams
            if (lp is MarginLayoutParams) {
                marginLeft = lp.leftMargin
                marginRight = lp.rightMargin
            }

            // Same wrapping rule as onLayout, so both passes agree on rows and lineCount tracks
            // the rows used.
            if (left + marginLeft + child.measuredWidth > maxRight) {
                lineCount += 1
                left = paddingLeft
                top = bottom + verticalSpacing
            }

            right = left + marginLeft + child.measuredWidth
            bottom = top + child.measuredHeight

            if (right > maxWidth) {
                maxWidth = right
            }
            left += marginLeft + marginRight + horizontalSpacing + child.measuredWidth

            if (i == childCount - 1) {
                maxWidth += marginRight
            }

            if (i < childCount - 2) {
                // At least 2 tags left
                val nextChild = getChildAt(i + 1)
                // Look-ahead: if the next tag plus a counter would not fit after this one, and
                // this line is already the last allowed, every following tag is hidden so the
                // counter can sit here.
                val childWidthWithMargin = getChildWidthWithMargins(nextChild, widthMeasureSpec, heightMeasureSpec)
                // Example: in SINGLE_LINE mode with tags A, B, C, D and the counter (childCount
                // 5), at i = 0 the counter is sized as "+5". If B plus that counter overflow the
                // first line, then B, C and D become GONE and the counter ends up showing "+3".
                val totalRemaining = childCount - i
                if (left + childWidthWithMargin + measureCounter(totalRemaining, widthMeasureSpec, heightMeasureSpec) > maxRight) {
                    if (maxLines > 0 && lineCount >= maxLines) {
                        exceedsMaxLines = true
                    }
                }
            }
        }

        if (exceedsMaxLines) {
            counterView.text = "+$hiddenTagCount"
        } else {
            counterView.visibility = View.GONE
        }

        // The width is the right edge of the widest row plus right padding, and the height is the
        // bottom of the last row plus bottom padding; resolveSize then fits both to the specs.
        measuredWidth += maxWidth
        measuredWidth += paddingRight
        measuredHeight += bottom
        measuredHeight += paddingBottom

        setMeasuredDimension(
            resolveSize(sizeWidth, modeWidth, measuredWidth),
            resolveSize(sizeHeight, modeHeight, measuredHeight)
        )
    }

    /**
     * requestLayout reruns onMeasure, so the new limit hides or restores tags without any other
     * call.
     */
    fun setMode(mode: TagGroupMode) {
        maxLines = mode.value
        requestLayout()
        invalidate()
    }
}
