/*
 * Container widget for `ContentBlock.Video` blocks; everything beyond construction comes from
 * `WidgetContainerView`. It adds only a factory that inflates its layout unattached, so the caller
 * must add the view to `parent`.
 */
package com.calvinor.android.features.content.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup

import com.clarins.inside.android.R
import com.calvinor.android.features.content.blocks.ContentBlock

class WidgetVideoContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WidgetContainerView<ContentBlock.Video>(context, attrs, defStyleAttr) {
    
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): WidgetVideoContainerView {
            // The cast throws `ClassCastException` if the layout's root is not this class.
            return inflater.inflate(
                R.layout.view_widget_container_video,
                parent,
                false
            ) as WidgetVideoContainerView
        }
    }
}
