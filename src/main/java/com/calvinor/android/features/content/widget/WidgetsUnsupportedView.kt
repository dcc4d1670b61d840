/*
 * Fallback card shown in place of a widget that cannot be displayed, with a button that invokes
 * `listener`. `setCount` accepts a count but changes nothing on screen.
 */
package com.calvinor.android.features.content.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.clarins.inside.android.R

class WidgetsUnsupportedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    var listener: (() -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_merge_widget_unsupported, this, true)
        // `listener` is read at click time, so a listener assigned after inflation still receives
        // clicks.
        findViewById<View>(R.id.widget_button).setOnClickListener { listener?.invoke() }
        val titleView: TextView = findViewById(R.id.widget_title)
    }

    fun setCount(count: Int) {
        // The count is not displayed.
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): WidgetsUnsupportedView {
            // Not attached to `parent`; the cast throws if the layout's root is not this class.
            return inflater.inflate(
                R.layout.view_widget_unsuported,
                parent,
                false
            ) as WidgetsUnsupportedView
        }
    }
}
