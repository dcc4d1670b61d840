package com.calvinor.android.features.chat.widget

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.widget.SectionViewHolder

/**
 * Adapter with at most one row, a section title above a list, shown only while it is enabled.
 */
open class SectionHeaderAdapter : RecyclerView.Adapter<SectionViewHolder>() {

    private var enable = false
    private var title: CharSequence? = null

    fun setEnable(enable: Boolean) {
        if (this.enable != enable) {
            this.enable = enable
            notifyDataSetChanged()
        }
    }

    fun setTitle(title: CharSequence?) {
        if (this.title != title) {
            this.title = title
            if (enable) notifyItemChanged(0)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SectionViewHolder =
        SectionViewHolder.create(parent)

    override fun onBindViewHolder(holder: SectionViewHolder, position: Int) {
        holder.bind(title)
    }

    override fun getItemCount(): Int = if (enable) 1 else 0
}

/** The section header of the user lists (select members, group members). */
class UserSectionAdapter : SectionHeaderAdapter()
