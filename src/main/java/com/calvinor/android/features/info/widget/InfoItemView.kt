/*
 * Renders one info row with a label, a leading icon and an optional trailing icon, and reports
 * clicks with the bound data. Child views are looked up once at construction. bind stores the
 * item, installs the click handler and refreshes the views.
 */
package com.calvinor.android.features.info.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.clarins.inside.android.R
import com.calvinor.android.widget.Bindable
import com.calvinor.android.widget.setResourceOrGone

class InfoItemView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttrs: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttrs), Bindable<InfoWidgetData> {

    private val infoItemText: TextView
    private val leftIcon: ImageView
    private val rightIcon: ImageView

    private var infoItem: InfoWidgetData? = null

    var listener: ((InfoWidgetData) -> Unit)? = null

    init {
        // The merge layout attaches its children straight to this ConstraintLayout, so the lookups
        // below must come after it.
        LayoutInflater.from(context).inflate(R.layout.view_merge_item_info, this, true)
        infoItemText = findViewById(R.id.info_item_text)
        leftIcon = findViewById(R.id.info_item_left_icon)
        rightIcon = findViewById(R.id.info_item_right_icon)
    }

    override fun bind(data: InfoWidgetData) {
        infoItem = data
        // listener is read on each click, so one assigned after bind still fires, and it receives
        // the data passed to this call.
        setOnClickListener { listener?.invoke(data) }
        updateViews()
    }

    private fun updateViews() {
        infoItem?.let {
            infoItemText.text = resources.getString(it.labelRes)
            leftIcon.setImageResource(it.iconRes)
            // A hidden right icon is left to setResourceOrGone when the trailing icon is absent.
            rightIcon.setResourceOrGone(it.trailingIconRes)
        }
    }

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): InfoItemView {
            // The root of this layout must be an InfoItemView, or the cast throws
            // ClassCastException.
            return inflater.inflate(R.layout.view_item_info, parent, false) as InfoItemView
        }
    }


}
