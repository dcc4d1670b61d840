/*
 * Feeds a list of DocumentCategory into a RecyclerView and also serves as a SectionDelegate whose
 * section ids come from each category's DriveProvider. Assigning items rebuilds two lookup maps,
 * one from position to provider and one from provider ordinal to provider, and then refreshes the
 * list. Clicks from every holder pass through one forwarding listener to whatever
 * categoryClickListener is set when the click happens.
 */
package com.calvinor.android.features.attachment.widget

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.clarins.inside.android.R
import com.calvinor.android.features.attachment.model.DocumentCategory
import com.calvinor.android.features.attachment.model.DriveProvider
import com.calvinor.android.widget.SectionDelegate
import com.calvinor.android.widget.SectionViewHolder
import java.util.Objects
import kotlin.properties.Delegates

class CategoryAdapter(private val context: Context) : androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>(),
    SectionDelegate {

    /**
     * Only rebuildSectionMaps fills these maps, so the section methods need items to have been
     * assigned at least once.
     */
    private lateinit var sectionsByItemPosition: Map<Int, DriveProvider>
    private lateinit var sectionsByIds: Map<Long, DriveProvider>

    private fun rebuildSectionMaps() {
        sectionsByIds = items
            .map { it.provider }
            .distinct()
            .associateBy { driveProvider -> driveProvider.ordinal.toLong() }
        sectionsByItemPosition = items
            .mapIndexed { index, documentCategory -> index to documentCategory.provider }
            .toMap()
    }

    /**
     * The section id is the provider ordinal: a category at position 2 whose provider has ordinal
     * 1 yields id 1, and bindViewHolder maps that back through sectionsByIds. getValue throws for
     * a position outside the current list.
     */
    override fun getItemIdAt(position: Int) = sectionsByItemPosition.getValue(position).ordinal.toLong()

    override fun createSectionViewHolder(parent: ViewGroup, viewType: Int) = SectionViewHolder.createWithLayout(parent, R.layout.item_section_provider)

    override fun bindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, sectionId: Long) {
        val vh = holder as SectionViewHolder
        vh.setText(context.getString(sectionsByIds.getValue(sectionId).getStringResId()))
    }

    override fun getCount(): Int = 1

    override fun getPosition(itemId: Long): Int = 0

    // Section lookups are rebuilt on every new list
    var items by Delegates.observable(listOf<DocumentCategory>()) { _, _, _ ->
        rebuildSectionMaps()
        notifyDataSetChanged()
    }

    interface OnCategoryClickListener {
        fun onCategoryClick(view: View, category: DocumentCategory)
    }

    init {
        // getItemId below supplies the ids that stable ids depend on.
        setHasStableIds(true)
    }

    /**
     * Holders keep this object rather than categoryClickListener, so replacing or clearing that
     * listener later also reaches holders that already exist.
     */
    private val forwardingClickListener: OnCategoryClickListener = object : OnCategoryClickListener {
        override fun onCategoryClick(view: View, category: DocumentCategory) {
            categoryClickListener?.onCategoryClick(view, category)
        }
    }

    var categoryClickListener: OnCategoryClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        return CategoryViewHolder.create(parent).apply {
            clickListener = forwardingClickListener
        }
    }

    override fun getItemCount() = this.items.size

    /**
     * The id combines the canPick flag and the provider ordinal with the position, so two
     * categories sharing both still get distinct ids.
     */
    override fun getItemId(position: Int) = (Objects.hash(this.items[position].canPick, this.items[position].provider.ordinal).toLong() shl 32) or position.toLong()

    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        (holder as CategoryViewHolder).bind(this.items[position])
    }

}
