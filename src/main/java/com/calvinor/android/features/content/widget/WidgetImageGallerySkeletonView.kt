/*
 * Shows a shimmering placeholder for an image gallery widget. The init block inflates the merge
 * layout's children into this view, and Factory.inflate builds the outer layout rooted at this
 * class. An optional ShimmerAnimator passed to setSkeletonAnimator blinks while the view is
 * attached and stops when it is detached.
 */
package com.calvinor.android.features.content.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.clarins.inside.android.R
import com.calvinor.android.widget.ShimmerAnimator

class WidgetImageGallerySkeletonView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        // With attachToRoot set to true, the merge layout's children are added directly under this
        // ConstraintLayout.
        LayoutInflater.from(context).inflate(R.layout.view_merge_widget_image_gallery_skeleton, this, true)
    }

    companion object Factory {
        /**
         * The cast works only if the layout's root is this class; the caller is responsible for
         * adding the returned view to the container.
         */
        fun inflate(inflater: LayoutInflater, container: ViewGroup) = inflater.inflate(R.layout.view_widget_image_gallery_skeleton, container, false) as WidgetImageGallerySkeletonView
    }

    private var animator: ShimmerAnimator? = null

    /**
     * The value is only read in the attach and detach callbacks, so a change made while attached
     * takes effect at the next attach.
     */
    fun setSkeletonAnimator(skeletonAnimator: ShimmerAnimator?) {
        animator = skeletonAnimator
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        animator?.startBlink(this)
    }

    override fun onDetachedFromWindow() {
        animator?.stopBlink(this)
        // The animator stops before super runs, the reverse of the order used on attach.
        super.onDetachedFromWindow()
    }
}
