/*
 * Feeds a RecyclerView with one titled section of organization chart rows and picks one of three
 * row views from each item's level. Assigning items replaces the whole list, and ItemsProperty
 * refreshes every row when the new list differs. Each method that takes a position reads that list
 * through getItem. Each new holder gets the shared Picasso instance and one forwarding click
 * listener, so clicks reach whichever itemClickListener is set at click time. Section id and view
 * type checks throw IllegalArgumentException for values this adapter does not hand out.
 */
package com.calvinor.android.features.user.directory.widget

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.clarins.inside.android.R
import com.calvinor.android.features.user.directory.model.OrganizationChartItem
import com.calvinor.android.widget.BaseRecyclerAdapter
import com.calvinor.android.widget.BaseViewHolder
import com.calvinor.android.widget.SectionViewHolder
import com.squareup.picasso.Picasso
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * This adapter has a single section and shows a hierarchy of user profiles with three levels of
 * indentation.
 */
class OrganizationChartSectionAdapter(
    private val context: Context,
    private val picasso: Picasso
) : BaseRecyclerAdapter<OrganizationChartItemViewHolder>() {

    /**
     * Every position reports this one id, so all items fall under a single section header.
     */
    private val sectionId: Long = R.id.section_id_user_profile_organization_chart.toLong()

    private var sectionViewType: Int = 0
    private var level0ViewType: Int = 0
    private val level1ViewType: Int = 1
    private val level2ViewType: Int = 2

    var items: List<OrganizationChartItem> by ItemsProperty(emptyList(), this)

    var itemClickListener: OnItemClickListener? = null

    init {
        setHasStableIds(true)
    }

    /**
     * Created once and shared by every holder; it reads itemClickListener on each click, so the
     * listener can be set or replaced after holders exist.
     */
    private val itemListener = object : OrganizationChartItemViewHolder.OnItemClickListener {
        override fun onItemClick(view: View, organizationChartItem: OrganizationChartItem) {
            itemClickListener?.onItemClick(view, organizationChartItem)
        }
    }

    fun getItem(position: Int): OrganizationChartItem {
        return items[position]
    }

    override fun getSectionId(position: Int): Long {
        return sectionId
    }

    override fun getSectionViewType(sectionId: Long): Int {
        if (sectionId != this.sectionId) {
            throw IllegalArgumentException("sectionId=$sectionId is not managed")
        }

        return sectionViewType
    }

    override fun getSectionViewTypeCount(): Int {
        return 1
    }

    override fun getItemViewTypeCount(): Int {
        return 3
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Stable ids come from the hashCode of the item id, so a row keeps the same id across list
     * replacements while its item id is unchanged.
     */
    override fun getItemId(position: Int): Long {
        return getItem(position).id.hashCode().toLong()
    }

    /**
     * Levels map to types 0, 1 and 2. Any other level, such as 3, throws, so only three levels can
     * be shown.
     */
    override fun getItemViewType(position: Int): Int {
        val organizationChartItem = getItem(position)

        return when (organizationChartItem.level) {
            0 -> level0ViewType
            1 -> level1ViewType
            2 -> level2ViewType
            else -> {
                throw IllegalArgumentException(
                    "organizationChartItem.level=${organizationChartItem.level} is not managed"
                )
            }
        }
    }

    override fun onCreateSection(parent: ViewGroup, sectionViewType: Int): BaseViewHolder {
        if (sectionViewType != this.sectionViewType) {
            throw IllegalArgumentException("sectionViewType=$sectionViewType is not managed")
        }

        return SectionViewHolder.createWithLayout(parent, R.layout.item_section_user_profile)
    }

    /**
     * The type values mirror getItemViewType. Each holder receives Picasso and the forwarding
     * listener before it is returned, so it is set up before its first bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrganizationChartItemViewHolder {
        val viewHolder = when (viewType) {
            level0ViewType -> OrganizationChartItemViewHolder.Level0ViewHolder.create(parent)
            level1ViewType -> OrganizationChartItemViewHolder.Level1ViewHolder.create(parent)
            level2ViewType -> OrganizationChartItemViewHolder.Level2ViewHolder.create(parent)
            else -> {
                throw IllegalArgumentException("ViewType $viewType is not handled here")
            }
        }

        // Called on every new holder, including holders created after a list change.
        viewHolder.setPicasso(picasso)

        viewHolder.clickListener = itemListener

        return viewHolder
    }

    override fun onBindSection(holder: BaseViewHolder, sectionId: Long) {
        if (sectionId != this.sectionId) {
            throw IllegalArgumentException("sectionId=$sectionId is not managed")
        }

        (holder as SectionViewHolder).bind(
            context.getString(R.string.ui_user_profile_sectionOrganizationChart)
        )
    }

    override fun onBindViewHolder(holder: OrganizationChartItemViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * Payloads are ignored, so any partial update rebinds the whole row.
     */
    override fun onBindViewHolder(
        holder: OrganizationChartItemViewHolder,
        position: Int,
        payloads: List<Any?>
    ) {
        onBindViewHolder(holder, position)
    }

    /**
     * The listener interface for receiving onItemClick events.
     */
    interface OnItemClickListener {

        /**
         * Called when an item is clicked.
         */
        fun onItemClick(view: View, organizationChartItem: OrganizationChartItem)
    }

    private class ItemsProperty(
        initialValue: List<OrganizationChartItem>,
        private val adapter: OrganizationChartSectionAdapter,
    ) : ObservableProperty<List<OrganizationChartItem>>(initialValue) {

        override fun afterChange(
            property: KProperty<*>,
            oldValue: List<OrganizationChartItem>,
            newValue: List<OrganizationChartItem>
        ) {
            // Uses List equality, which compares elements pairwise. Assigning an equal list sends
            // no notification, and any other change redraws all rows instead of only the changed
            // ones.
            if (oldValue != newValue) {
                adapter.notifyDataSetChanged()
            }
        }
    }
}
