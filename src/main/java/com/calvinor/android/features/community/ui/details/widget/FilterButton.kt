/*
 * A horizontal button whose counter badge and activated state follow an optional
 * FilterButtonState. Assigning filterButtonState goes through FilterButtonStateObserver, which
 * calls onStateChanged, and so updateView, only when the new value differs from the old one by
 * equals, so setting an equal state does not redraw.
 */
package com.calvinor.android.features.community.ui.details.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.clarins.inside.android.R
import com.calvinor.android.widget.setVisibleOrGone
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

private class FilterButtonStateObserver(val view: FilterButton) :
    ObservableProperty<FilterButtonState?>(null) {

    override fun afterChange(property: KProperty<*>, oldValue: FilterButtonState?, newValue: FilterButtonState?) {
        if (oldValue != newValue) {
            view.onStateChanged()
        }
    }
}

class FilterButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val stateDelegate = FilterButtonStateObserver(this)

    var filterButtonState: FilterButtonState? by stateDelegate

    private val counterView: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.view_merge_filter_btn, this, true)

        val horizontalPadding = context.resources.getDimensionPixelSize(R.dimen.spacing_medium)
        setPaddingRelative(horizontalPadding, 0, horizontalPadding, 0)

        setBackgroundResource(R.drawable.btn_filter_bkg)
        findViewById<ImageView>(R.id.filter_btn_icon)
        findViewById<TextView>(R.id.filter_btn_title)
        counterView = findViewById(R.id.filter_btn_counter)

        // The delegate starts at null without firing afterChange, so the initial counter and
        // activated state are applied here directly.
        updateView()
    }

    // The button is always laid out horizontally, whatever orientation is requested.
    override fun setOrientation(orientation: Int) {
        super.setOrientation(LinearLayout.HORIZONTAL)
    }

    internal fun onStateChanged(){
        updateView()
    }


    private fun updateView() {
        val filterButtonState = filterButtonState
        // The counter shows only for a positive count: a state with filterCount 3 shows "3" and
        // activates the button, while a null state or a count of 0 hides it and clears activation.
        val shouldDisplayCounter = (filterButtonState != null && filterButtonState.filterCount >0)
        counterView.setVisibleOrGone(shouldDisplayCounter)
        // A null state still writes "0", so the counter's text is always overwritten and never
        // keeps an earlier count.
        counterView.text = filterButtonState?.filterCount?.toString() ?: "0"
        isActivated = shouldDisplayCounter
    }
}
