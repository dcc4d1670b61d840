/*
 * Container view typed for content list blocks, adding to WidgetContainerView only a factory that
 * builds it from its own XML layout.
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

/**
 * A contained view for displaying a list of contents.
 *
 * @see R.layout.view_widget_container_contentlist
 */
class WidgetContentListContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : WidgetContainerView<ContentBlock.ContentList>(context, attrs, defStyleAttr) {

    companion object {
        /**
         * JvmStatic lets Java call inflate on the class itself. With attachToRoot false the view
         * gets the parent's layout params but is not added; the cast throws ClassCastException if
         * the layout root is another class.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): WidgetContentListContainerView =
            inflater.inflate(
                R.layout.view_widget_container_contentlist,
                parent,
                false,
            ) as WidgetContentListContainerView
    }
}
