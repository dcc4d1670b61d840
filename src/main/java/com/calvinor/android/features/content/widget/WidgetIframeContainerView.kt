/*
 * Container view for iframe content blocks; its only addition to WidgetContainerView is inflating
 * itself from its own layout resource.
 */
package com.calvinor.android.features.content.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import com.clarins.inside.android.R
import com.calvinor.android.features.content.blocks.ContentBlock
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

class WidgetIframeContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : WidgetContainerView<ContentBlock.Iframe>(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Built unattached so the caller adds it to parent; the cast throws if the layout's root
         * element is another view class.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): WidgetIframeContainerView =
            inflater.inflate(
                R.layout.view_widget_container_iframe,
                parent,
                false,
            ) as WidgetIframeContainerView
    }
}
