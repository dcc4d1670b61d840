/*
 * Container view typed for file list blocks; beyond WidgetContainerView it only supplies a factory
 * that inflates it from its layout.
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
 * A contained View for displaying a list of files.
 *
 * @see R.layout.view_widget_container_filelist
 */
class WidgetFileListContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : WidgetContainerView<ContentBlock.FileList>(context, attrs, defStyleAttr) {

    companion object {
        /**
         * The caller must add the returned view to parent itself, since it is inflated unattached;
         * a layout whose root is not this class makes the cast throw.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): WidgetFileListContainerView =
            inflater.inflate(
                R.layout.view_widget_container_filelist,
                parent,
                false,
            ) as WidgetFileListContainerView
    }
}
