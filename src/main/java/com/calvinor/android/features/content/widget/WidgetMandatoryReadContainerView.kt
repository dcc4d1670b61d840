/*
 * A container for a MandatoryRead content block; WidgetContainerView supplies its behaviour, and
 * this class only adds a typed factory for its own layout.
 */
package com.calvinor.android.features.content.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import com.clarins.inside.android.R
import com.calvinor.android.features.content.blocks.ContentBlock

class WidgetMandatoryReadContainerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : WidgetContainerView<ContentBlock.MandatoryRead>(context, attrs, defStyleAttr) {

    companion object Factory {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, container: ViewGroup) =
            inflater.inflate(R.layout.view_widget_container_mandatory_read, container, false) as WidgetMandatoryReadContainerView
    }
}
