/*
 * Frame layout that fills itself with a progress layout, inflated from resources as soon as it is
 * constructed.
 */
package com.calvinor.android.features.content.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.clarins.inside.android.R

/**
 * A custom [android.view.View] that shows a full screen progress bar
 */
class FullScreenProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        val inflater = LayoutInflater.from(context)
        // Passing true attaches the inflated views straight to this view, so no extra wrapper
        // parent is created when the layout root is a merge tag.
        inflater.inflate(R.layout.view_merge_full_screen_progress, this, true)
    }
}
