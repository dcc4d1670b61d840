/*
 * A container for an ImageGallery content block; WidgetContainerView supplies all of its
 * behaviour, and this class only adds a typed factory for its own layout.
 */
package com.calvinor.android.features.content.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import com.clarins.inside.android.R
import com.calvinor.android.features.content.blocks.ContentBlock

class WidgetImageGalleryContainerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    WidgetContainerView<ContentBlock.ImageGallery>(context, attrs, defStyleAttr) {

    companion object Factory {

        @JvmStatic
        fun inflate(inflater: LayoutInflater, container: ViewGroup) =
            inflater.inflate(R.layout.view_widget_container_image_gallery, container, false) as WidgetImageGalleryContainerView
    }
}
