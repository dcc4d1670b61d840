/*
 * Loading placeholder for video widget data that blinks through a `ShimmerAnimator` while it is on
 * screen. `bind` only stores the animator; blinking starts in `onAttachedToWindow` and stops in
 * `onDetachedFromWindow`. The animator must therefore be bound before the view is attached, or
 * blinking waits until the next attach.
 */
package com.calvinor.android.features.content.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout

import com.clarins.inside.android.R
import com.calvinor.android.widget.ShimmerAnimator

class WidgetVideoDataSkeletonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_merge_widget_video_data_skeleton, this, true)
    }

    private var skeletonAnimator: ShimmerAnimator? = null

    fun bind(skeletonAnimator: ShimmerAnimator?) {
        // A null animator turns both the start and the stop into no-ops.
        this.skeletonAnimator = skeletonAnimator
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        skeletonAnimator?.startBlink(this)
    }

    override fun onDetachedFromWindow() {
        // Stops through whichever animator is bound now, so replacing the animator while the view
        // is attached leaves the earlier one unstopped for this view.
        skeletonAnimator?.stopBlink(this)
        super.onDetachedFromWindow()
    }
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): WidgetVideoDataSkeletonView {
            return inflater.inflate(
                R.layout.view_widget_video_data_skeleton,
                parent,
                false
            ) as WidgetVideoDataSkeletonView
        }
    }
}
