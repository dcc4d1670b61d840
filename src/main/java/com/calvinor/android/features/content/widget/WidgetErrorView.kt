package com.calvinor.android.features.content.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.clarins.inside.android.R

/**
 * A [android.view.View] that allows the user to refresh its parent widget when an error occurred.
 *
 * @see R.layout.view_widget_error
 * @see R.layout.view_merge_widget_error
 */
class WidgetErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned in init after inflation, because the button exists only once the merge layout is
     * attached.
     */
    private val refreshButton: View

    /**
     * Called when the user clicks on the refresh button.
     */
    var onRefreshClickListener: (() -> Unit)? = null

    /**
     * Inflation must come before findViewById, or the lookup finds nothing.
     */
    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.view_merge_widget_error, this, true)
        refreshButton = findViewById(R.id.widget_error_button)

        // The listener is read at click time, so it can be set or replaced after construction; a
        // null listener makes the click do nothing.
        refreshButton.setOnClickListener { onRefreshClickListener?.invoke() }
    }

    /**
     * The inflated layout must have this class as its root, otherwise the cast fails.
     */
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): WidgetErrorView =
            inflater.inflate(
                R.layout.view_widget_error,
                parent,
                false,
            ) as WidgetErrorView
    }
}
