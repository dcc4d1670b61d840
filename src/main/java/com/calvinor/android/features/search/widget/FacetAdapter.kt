/*
 * Shows search facets in a RecyclerView. Each row holds the facet's localized name, the label of
 * its first selected bucket if there is one, and an icon whose selected state marks that a bucket
 * is chosen. As with the bucket list, assigning items redraws everything, ids come from a hash,
 * and taps go through a private bridge to the current outside listener. The row and its icon share
 * one click listener in the holder. It picks one of two callbacks from the view that was tapped
 * and from whether the facet has a selected bucket.
 */
package com.calvinor.android.features.search.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.clarins.inside.android.R
import com.calvinor.android.features.search.model.SearchFacet
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.widget.Bindable
import com.calvinor.android.widget.TextViewStyler
import kotlin.properties.Delegates

class FacetAdapter(
    private val languageProvider: LanguageProvider
) : RecyclerView.Adapter<FacetAdapter.FacetViewHolder>() {

    /**
     * Any assignment rebinds every row. Changes made inside the list are not noticed.
     */
    var items: List<SearchFacet> by Delegates.observable(emptyList()) { _, _, _ ->
        notifyDataSetChanged()
    }

    fun getFacet(position: Int) = items[position]

    var listener: FacetListener? = null

    override fun onBindViewHolder(viewHolder: FacetViewHolder, position: Int) {
        viewHolder.bind(requireNotNull(getFacet(position)))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FacetViewHolder {
        val holder = FacetViewHolder.create(parent, languageProvider)
        holder.listener = facetListener
        return holder
    }

    override fun getItemCount() = items.size

    /**
     * The id is the hashCode of operatorName, so a facet keeps its row id across list replacements
     * while its operatorName stays the same.
     */
    override fun getItemId(position: Int) = requireNotNull(getFacet(position)).operatorName.hashCode().toLong()

    init {
        // Runs during construction, before observers register, which is when RecyclerView allows
        // this call.
        setHasStableIds(true)
    }

    /**
     * Holders keep this bridge, so replacing listener later also affects rows already created. A
     * null listener drops both kinds of tap.
     */
    private val facetListener = object : FacetViewHolder.FacetViewHolderListener {

        override fun onFacetNameClick(view: View, facet: SearchFacet) {
            listener?.onFacetNameClick(view, facet)
        }

        override fun onFacetIconClick(view: View, facet: SearchFacet) {
            listener?.onFacetIconClick(view, facet)
        }
    }

    interface FacetListener {
        // TODO why do we have this one ?
        fun onFacetNameClick(view: View, facet: SearchFacet)
        fun onFacetIconClick(view: View, facet: SearchFacet)
    }

    class FacetViewHolder(
        item: View,
        private val languageProvider: LanguageProvider
    ) : RecyclerView.ViewHolder(item), Bindable<SearchFacet> {

        //region widget
        private val nameView: TextView = item.findViewById(R.id.facet_item_name)
        private val selectedBucketView: TextView = item.findViewById(R.id.facet_item_selectedBucket)
        private val iconView: ImageView = item.findViewById(R.id.facet_item_icon)
        //endregion

        var listener: FacetViewHolderListener? = null
        /**
         * The last bound facet, which the click handler reads. It is null only before the first
         * bind.
         */
        private var facet: SearchFacet? = null

        override fun bind(entity: SearchFacet) {
            facet = entity
            // If there is no localized name, or it resolves to null, the name text is left empty.
            nameView.text = entity.localizedOperatorName?.resolve(languageProvider)
            // Only the first selected bucket is shown. Any other selected buckets are ignored.
            val filteredBucket = entity.buckets.firstOrNull { it.isSelected }

            // Falls back to the bucket's raw value when there is no label. It is null when no
            // bucket is selected.
            val bucketLabel =
                filteredBucket?.label?.resolve(languageProvider) ?: filteredBucket?.value

            // A selected bucket whose text comes out empty is styled as if nothing were selected.
            // Both branches set the icon state, the visibility and the text style each time,
            // because recycled holders would otherwise keep an earlier facet's look.
            if (bucketLabel.isNullOrEmpty()) {
                iconView.isSelected = false
                selectedBucketView.visibility = View.GONE
                TextViewStyler.applyTextAppearance(
                    nameView,
                    R.style.TextAppearance_Search_Facet_Item_Name_WithoutBucket
                )
            } else {
                iconView.isSelected = true
                selectedBucketView.visibility = View.VISIBLE
                selectedBucketView.text = bucketLabel
                TextViewStyler.applyTextAppearance(
                    nameView,
                    R.style.TextAppearance_Search_Facet_Item_Name
                )
            }
        }

        private val clickListener = object : View.OnClickListener {

            override fun onClick(view: View) {
                // A tap on the row body always reports onFacetIconClick, whether or not a bucket
                // is selected.
                if (view == itemView) {
                    listener?.onFacetIconClick(view, requireNotNull(facet))
                } else if (view == iconView) {
                    val facet = requireNotNull(facet)

                    // For an icon tap, a facet with a selected bucket reports onFacetNameClick and
                    // one without reports onFacetIconClick.
                    val hasSelectedBucket = facet.buckets.find { it.isSelected } != null
                    if (hasSelectedBucket) {
                        listener?.onFacetNameClick(view, facet)
                    } else {
                        listener?.onFacetIconClick(view, facet)
                    }
                }
            }
        }

        init {
            item.setOnClickListener(clickListener)
            // The icon has its own listener, so an icon tap is handled here as an icon tap and is
            // not also taken as a row tap.
            iconView.setOnClickListener(clickListener)
        }

        interface FacetViewHolderListener {
            // TODO why do we have this one ?
            fun onFacetNameClick(view: View, facet: SearchFacet)

            fun onFacetIconClick(view: View, facet: SearchFacet)
        }

        companion object {
            fun create(parent: ViewGroup, languageProvider: LanguageProvider): FacetViewHolder {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_facet, parent, false)

                return FacetViewHolder(view, languageProvider)
            }
        }
    }
}
