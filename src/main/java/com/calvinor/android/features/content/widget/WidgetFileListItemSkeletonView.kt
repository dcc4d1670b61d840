/*
 * Placeholder row shown in place of a file list item. It inflates its layout on construction, may
 * draw a bottom divider beneath its children, and blinks through a ShimmerAnimator while attached
 * to a window. The animator must be set through setSkeletonAnimator before attachment for blinking
 * to start. The divider is drawn only when enabled and when its drawable has a positive height.
 */
package com.calvinor.android.features.content.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import com.clarins.inside.android.R
import com.calvinor.android.widget.ShimmerAnimator
import kotlin.jvm.JvmOverloads
import kotlin.properties.Delegates

/**
 * A skeleton placeholder shown in place of a file list item.
 *
 * @see R.layout.view_widget_file_list_item_skeleton
 * @see R.layout.view_merge_widget_file_list_item_skeleton
 */
class WidgetFileListItemSkeletonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val title: View
    private var skeletonAnimator: ShimmerAnimator? = null
    private val divider: Drawable?
    private val dividerHeight: Int

    /**
     * Each assignment, even of the same value, requests a redraw so dispatchDraw adds or drops the
     * divider.
     */
    var isBottomDividerEnabled: Boolean by Delegates.observable(false) { _, _, _ ->
        invalidate()
    }

    /**
     * Takes effect at the next attach; an animator set while already attached does not blink until
     * the view is reattached.
     */
    fun setSkeletonAnimator(skeletonAnimator: ShimmerAnimator?) {
        this.skeletonAnimator = skeletonAnimator
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (dividerHeight > 0 && divider != null && isBottomDividerEnabled) {
            val height = height.toInt()
            val left = title.left
            // The divider runs from the title's left edge to spacing_large short of the right
            // edge, e.g. width 400 px with 16 px spacing ends it at 384.
            val right = (width - resources.getDimension(R.dimen.spacing_large)).toInt()

            divider.setBounds(left, height - dividerHeight, right, height)
            divider.draw(canvas)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        skeletonAnimator?.startBlink(this)
    }

    override fun onDetachedFromWindow() {
        skeletonAnimator?.stopBlink(this)
        super.onDetachedFromWindow()
    }

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.view_merge_widget_file_list_item_skeleton, this, true)

        title = findViewById(R.id.document_item_title)

        divider = AppCompatResources.getDrawable(context, R.drawable.divider_medium)
        // A missing drawable or a negative intrinsic height (-1 means none) yields 0, which
        // disables the divider.
        dividerHeight = divider?.let { Math.max(0, it.intrinsicHeight) } ?: 0
    }

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): WidgetFileListItemSkeletonView =
            inflater.inflate(
                R.layout.view_widget_file_list_item_skeleton,
                parent,
                false,
            ) as WidgetFileListItemSkeletonView
    }
}
