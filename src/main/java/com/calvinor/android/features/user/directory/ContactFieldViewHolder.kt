/*
 * Displays one ContactFieldData row and reports taps on it. bind stores the item so the click
 * handler can pass it on, then sets the icon and the two texts. It also switches between two
 * ConstraintSets captured once in init: the inflated layout as-is when an icon exists, and a
 * variant anchoring the texts to the start guideline when it does not.
 */
package com.calvinor.android.features.user.directory

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import com.clarins.inside.android.R
import com.calvinor.android.widget.Bindable
import com.calvinor.android.widget.setStringOrGone
import com.calvinor.android.widget.setVisibleOrGone

class ContactFieldViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView),
    Bindable<ContactFieldData> {

    interface ContactFieldClickListener {
        fun onItemClick(view: View, contactFieldData: ContactFieldData)
    }

    var clickListener: ContactFieldClickListener? = null
    private var contactFieldData: ContactFieldData? = null
    private val clickHandler = View.OnClickListener { view ->
        if (view == itemView) {
            // requireNotNull throws if the row is tapped before bind has run.
            clickListener?.onItemClick(view, requireNotNull(contactFieldData))
        }
    }

    private val root = itemView as ConstraintLayout
    private val icon: ImageView = itemView.findViewById(R.id.contact_field_icon)
    private val title: TextView = itemView.findViewById(R.id.contact_field_title)
    private val subtitle: TextView = itemView.findViewById(R.id.contact_field_subtitle)

    private val iconConstraints = ConstraintSet()
    private val textConstraints = ConstraintSet()

    init {
        itemView.setOnClickListener(clickHandler)
        // Both sets start from the inflated layout and only textConstraints is then changed, so
        // applying iconConstraints restores the original positions after a recycled row had no
        // icon.
        iconConstraints.clone(root)
        textConstraints.clone(root)
        textConstraints.connect(R.id.contact_field_title, ConstraintSet.START, R.id.start_guideline, ConstraintSet.START)
        textConstraints.connect(R.id.contact_field_subtitle, ConstraintSet.START, R.id.start_guideline, ConstraintSet.START)
    }

    override fun bind(item: ContactFieldData) {
        contactFieldData = item
        val iconImage = item.getIcon(itemView.context)
        icon.setImageDrawable(iconImage)
        icon.setVisibleOrGone(iconImage != null)
        if (iconImage != null) {
            iconConstraints.applyTo(root)
        } else {
            textConstraints.applyTo(root)
        }

        // The secondary value fills the title view and the primary value fills the subtitle, the
        // reverse of what the names suggest.
        title.setStringOrGone(item.secondaryValue)
        subtitle.setStringOrGone(item.primaryValue)
    }

    companion object {
        @JvmStatic
        fun create(parent: ViewGroup): ContactFieldViewHolder {
            return LayoutInflater.from(parent.context).inflate(R.layout.item_contact_field, parent, false).let {
                ContactFieldViewHolder(it)
            }
        }
    }
}
