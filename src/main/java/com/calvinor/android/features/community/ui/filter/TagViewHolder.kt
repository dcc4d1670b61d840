/*
 * Holds one tag row, with a title resolved through a language provider and a checkbox that shows
 * selection. A click anywhere on the row is forwarded, with the currently bound tag, to a listener
 * set by the adapter. setLanguageProvider must run before bind, because bind reads the label
 * through it; the adapter does this when it creates the holder.
 */
package com.calvinor.android.features.community.ui.filter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.clarins.inside.android.R
import com.calvinor.android.features.community.post.FilterValue
import com.calvinor.android.util.LanguageProvider

class TagViewHolder(
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    private val titleView: TextView = itemView.findViewById(R.id.item_community_filter_tag_title)
    private val checkBox: CheckBox =
        itemView.findViewById(R.id.item_community_filter_tag_checkbox)

    /**
     * Replaced on each bind, so after recycling it matches the row's current content.
     */
    lateinit var tag: FilterValue

    private var listener: OnTagClickListener? = null
    private lateinit var languageProvider: LanguageProvider

    /**
     * Taps are ignored while the holder has no adapter position, such as during removal or before
     * layout binds it.
     */
    private val clickListener = View.OnClickListener { v ->
        if (adapterPosition != RecyclerView.NO_POSITION) {
            getListener()?.onTagClick(v, tag)
        }
    }

    fun bind(tag: FilterValue, isSelected: Boolean) {
        this.tag = tag
        // The checkbox only reflects state; a row click asks for the change, and the new checked
        // state arrives through the next bind.
        checkBox.isChecked = isSelected
        titleView.text = tag.getLabel(languageProvider)
    }

    fun getListener(): OnTagClickListener? {
        return listener
    }

    fun setListener(listener: OnTagClickListener?) {
        this.listener = listener
    }

    fun setLanguageProvider(languageProvider: LanguageProvider) {
        this.languageProvider = languageProvider
    }

    init {
        itemView.setOnClickListener(clickListener)
    }

    interface OnTagClickListener {
        fun onTagClick(v: View, tag: FilterValue)
    }

    companion object Factory {

        fun create(parent: ViewGroup): TagViewHolder {
            // Inflated against the parent for its layout params but not attached, because
            // RecyclerView attaches the view itself.
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_community_filter_tag, parent, false)

            return TagViewHolder(view)
        }
    }
}
