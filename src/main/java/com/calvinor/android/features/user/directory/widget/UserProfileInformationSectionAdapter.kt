/*
 * Supplies a RecyclerView with one section: a header titled with the user-profile information
 * string, followed by one row per UserProfileInformation in items. BaseRecyclerAdapter drives the
 * sectioning and asks this class for its single section id, the header view type and holder, and
 * the item holders. Every position maps to the same section id. Row clicks travel from each
 * UserProfileInformationViewHolder through the shared clickListener to whatever itemClickListener
 * is set at that moment.
 */
package com.calvinor.android.features.user.directory.widget

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.clarins.inside.android.R
import com.calvinor.android.features.user.directory.model.UserProfileInformation
import com.calvinor.android.widget.BaseRecyclerAdapter
import com.calvinor.android.widget.BaseViewHolder
import com.calvinor.android.widget.SectionViewHolder
import kotlin.properties.Delegates

class UserProfileInformationSectionAdapter(private val context: Context) :
    BaseRecyclerAdapter<UserProfileInformationViewHolder>() {

    /**
     * Id of the only section; the section methods below reject any other id with
     * IllegalArgumentException.
     */
    private val sectionId = R.id.section_id_user_profile_information.toLong()
    private var viewType = 0

    /**
     * Assigning a list that is not equal to the current one refreshes the whole adapter; assigning
     * an equal list does nothing.
     */
    var items: List<UserProfileInformation> by Delegates.observable(emptyList()) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            notifyDataSetChanged()
        }
    }

    init {
        setHasStableIds(true)
    }

    var itemClickListener: SectionItemClickListener? = null

    /**
     * One instance is shared by all row holders. It reads itemClickListener at click time, so the
     * outer listener can be set or replaced after holders exist.
     */
    private val clickListener = object : UserProfileInformationViewHolder.ItemClickListener {
        override fun onItemClick(view: View, userProfileInformation: UserProfileInformation) {
            itemClickListener?.onItemClick(view, userProfileInformation)
        }
    }

    interface SectionItemClickListener {
        fun onItemClick(view: View, userProfileInformation: UserProfileInformation)
    }

    override fun getSectionCount() = 1

    override fun getSectionViewType(sectionId: Long): Int {
        require(sectionId == this.sectionId) {
            "sectionId=$sectionId is not managed"
        }

        return viewType
    }

    override fun createSectionViewHolder(parent: ViewGroup, sectionViewType: Int): BaseViewHolder {
        // Only header view type 0 is produced by getSectionViewType, so any other value is
        // rejected.
        require(sectionViewType == viewType) {
            "sectionViewType=$sectionViewType is not managed"
        }

        return SectionViewHolder.createWithLayout(parent, R.layout.item_section_user_profile)
    }

    override fun bindSectionViewHolder(holder: BaseViewHolder, sectionId: Long) {
        require(sectionId == this.sectionId) {
            "sectionId=$sectionId is not managed"
        }

        (holder as SectionViewHolder).bind(context.getString(R.string.ui_user_profile_sectionInformation))
    }

    fun getItem(position: Int) = items[position]

    override fun getItemCount() = items.size

    override fun getSectionId(position: Int) = sectionId

    /**
     * The stable id is the hash of the item's id widened to Long, so a row keeps its id across
     * refreshes as long as its id is unchanged.
     */
    override fun getItemId(position: Int) = getItem(position).id.hashCode().toLong()

    override fun createItemViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): UserProfileInformationViewHolder = UserProfileInformationViewHolder.FACTORY.create(parent)
        .apply {
            clickListener = this@UserProfileInformationSectionAdapter.clickListener
        }

    override fun bindItem(holder: UserProfileInformationViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun bindItemWithPayloads(holder: UserProfileInformationViewHolder, position: Int, payloads: List<Any>) {
        // Payloads are ignored and the row is fully rebound.
        bindItem(holder, position)
    }
}
