package com.calvinor.android.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * A button that shows a [ButtonState]: idle and success show the state's text, its icon when it
 * has one, and its enabled flag; loading shows a spinner before the text and is disabled.
 */
class StatefulButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val iconView = ImageView(context)
    private val progressView = ProgressBar(context, null, android.R.attr.progressBarStyleSmall)
    private val textView = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        isClickable = true
        isFocusable = true
        // The children follow the button's pressed and enabled states, so their color lists apply.
        listOf(iconView, progressView, textView).forEach { child ->
            child.isDuplicateParentStateEnabled = true
            addView(child, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        }
        progressView.isIndeterminate = true
        progressView.visibility = View.GONE
        iconView.visibility = View.GONE
    }

    fun setStatefulButtonState(state: ButtonState) {
        textView.text = state.text
        when (state) {
            is ButtonState.Idle -> showIdle(state.iconResId, state.enabled)
            is ButtonState.Success -> showIdle(state.iconResId, state.enabled)
            is ButtonState.Loading -> {
                iconView.visibility = View.GONE
                progressView.visibility = View.VISIBLE
                isEnabled = false
            }
        }
    }

    private fun showIdle(iconResId: Int?, enabled: Boolean) {
        progressView.visibility = View.GONE
        if (iconResId == null) {
            iconView.visibility = View.GONE
        } else {
            iconView.setImageResource(iconResId)
            iconView.visibility = View.VISIBLE
        }
        isEnabled = enabled
    }

    fun setIconColor(colors: ColorStateList) {
        iconView.imageTintList = colors
    }

    fun setTextColor(colors: ColorStateList) {
        textView.setTextColor(colors)
    }

    fun setIndeterminateTint(colors: ColorStateList) {
        progressView.indeterminateTintList = colors
    }
}
