/*
 * Shows a shimmering placeholder in place of an iframe widget. The init block inflates the merge
 * layout's children into this view, and Factory.inflate builds the outer layout whose root is this
 * class. An optional ShimmerAnimator, set through setSkeletonAnimator, starts blinking when the
 * view is attached and stops when it is detached.
 */
package com.calvinor.android.features.content.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.clarins.inside.android.R
import com.calvinor.android.widget.ShimmerAnimator

class WidgetIframeSkeletonView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        // With attachToRoot set to true, the merge layout's children become direct children of
        // this ConstraintLayout.
        LayoutInflater.from(context).inflate(R.layout.view_merge_widget_iframe_skeleton, this, true)
    }

    companion object Factory {
        /**
         * The cast works only while the layout's root element is this class; attachToRoot is false
         * so the caller adds the view and the container supplies its layout params.
         */
        fun inflate(inflater: LayoutInflater, container: ViewGroup) = inflater.inflate(R.layout.view_widget_iframe_skeleton, container, false) as WidgetIframeSkeletonView
    }

    private var animator: ShimmerAnimator? = null

    /**
     * Only the attach and detach callbacks use the animator, so a new value takes effect at the
     * next attach.
     */
    fun setSkeletonAnimator(skeletonAnimator: ShimmerAnimator?) {
        animator = skeletonAnimator
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        animator?.startBlink(this)
    }

    override fun onDetachedFromWindow() {
        // Stopping comes before super, mirroring the start that comes after super on attach.
        animator?.stopBlink(this)
        super.onDetachedFromWindow()
    }
}
