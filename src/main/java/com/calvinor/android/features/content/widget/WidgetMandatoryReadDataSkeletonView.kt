/*
 * Shows a shimmering placeholder for mandatory-read data until the real view replaces it.
 * Factory.inflate builds the outer layout rooted at this class, and the init block fills that
 * layout with the merge layout's children. An optional ShimmerAnimator given to
 * setSkeletonAnimator is started on attach and stopped on detach, so the blink runs only while the
 * view is on screen.
 */
package com.calvinor.android.features.content.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.clarins.inside.android.R
import com.calvinor.android.widget.ShimmerAnimator

/**
 * Display a skeleton for the WidgetMandatoryReadDataView
 */
class WidgetMandatoryReadDataSkeletonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object Factory {
        /**
         * attachToRoot is false, so the caller adds the view itself; the cast fails unless the
         * layout's root element is this class.
         */
        fun inflate(inflater: LayoutInflater, container: ViewGroup) =
            inflater.inflate(
                R.layout.view_widget_mandatory_read_data_skeleton,
                container,
                false
            ) as WidgetMandatoryReadDataSkeletonView
    }

    /**
     * When this is null, no shimmer runs, because both lifecycle callbacks skip the call.
     */
    private var animator: ShimmerAnimator? = null

    init {
        // The merge layout's children are attached directly to this view, with no extra wrapper in
        // between.
        LayoutInflater.from(context)
            .inflate(R.layout.view_merge_widget_mandatory_read_data_skeleton, this, true)
    }

    /**
     * Call this before the view is attached; an animator set later first blinks at the next
     * attach.
     */
    fun setSkeletonAnimator(skeletonAnimator: ShimmerAnimator?) {
        animator = skeletonAnimator
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The blink starts only after super has finished attaching the view.
        animator?.startBlink(this)
    }

    override fun onDetachedFromWindow() {
        // The blink stops while the view is still attached, before super detaches it.
        animator?.stopBlink(this)
        super.onDetachedFromWindow()
    }
}
