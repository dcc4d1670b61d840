/*
 * Shows each SettingsItem as a row, with a title from its type's titleRes and a subtitle below it,
 * and reports a tap as that row's PreferredLanguageContent. Assigning items rebinds the whole
 * list. Holders forward taps through clickListener to onItemClickListener, which may be set or
 * replaced at any time and is skipped while it is null.
 */
package com.calvinor.android.features.preferredlang.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.clarins.inside.android.R
import com.calvinor.android.features.preferredlang.PreferredLanguageContent
import com.calvinor.android.widget.BaseViewHolder
import com.calvinor.android.widget.setStringOrGone
import kotlin.properties.Delegates

class SettingsAdapter : RecyclerView.Adapter<SettingsAdapter.SettingsViewHolder>() {

    /**
     * Every assignment calls notifyDataSetChanged, even when the new list equals the old one, so
     * all rows rebind.
     */
    var items: List<SettingsItem> by Delegates.observable(emptyList()) { _, _, _ ->
        notifyDataSetChanged()
    }

    var onItemClickListener: ((PreferredLanguageContent) -> Unit)? = null

    private val clickListener: (PreferredLanguageContent) -> Unit = { picked: PreferredLanguageContent ->
        onItemClickListener?.invoke(picked)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingsViewHolder {
        return SettingsViewHolder.FACTORY.create(parent, clickListener)
    }

    override fun onBindViewHolder(holder: SettingsViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount() = items.size

    class SettingsViewHolder(
        private val rootView: View,
        private val listener: (PreferredLanguageContent) -> Unit
    ) : BaseViewHolder(rootView) {

        fun bind(item: SettingsItem) {
            rootView.findViewById<TextView>(R.id.setting_item_title).setText(item.type.titleRes)
            rootView
                .findViewById<TextView>(R.id.setting_item_subtitle)
                .setStringOrGone(item.subtitle)
            // Only the type goes to the listener, not the subtitle; rebinding replaces the click
            // listener, so a recycled row reports the item it now shows.
            rootView.setOnClickListener { listener(item.type) }
        }

        companion object FACTORY {
            fun create(
                parent: ViewGroup,
                listener: (PreferredLanguageContent) -> Unit
            ): SettingsViewHolder {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_preferred_settings, parent, false)
                return SettingsViewHolder(view, listener)
            }
        }
    }
}
