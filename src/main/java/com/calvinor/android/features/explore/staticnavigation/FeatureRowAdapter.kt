/*
 * Outer adapter in which each item is a list of feature modules drawn as one horizontal row. The
 * click listener is handed to each row holder, which passes it on to its nested
 * FeatureModuleAdapter.
 */
package com.calvinor.android.features.explore.staticnavigation

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.calvinor.android.features.explore.ExploreFeatureModule
import com.calvinor.android.util.LanguageProvider

class FeatureRowAdapter(private val languageProvider: LanguageProvider) :
    ListAdapter<List<ExploreFeatureModule>, FeatureRowViewHolder>(FeatureDiff.getListDiffCallback()) {

    private var onItemClickListener: ((ExploreFeatureModule) -> Unit)? = null

    fun setOnItemClickListener(listener: ((ExploreFeatureModule) -> Unit)?) {
        onItemClickListener = listener
    }

    override fun onBindViewHolder(holder: FeatureRowViewHolder, position: Int) {
        // The listener must be set before bind, because bind forwards it to the nested adapter.
        holder.setOnItemClickListener(onItemClickListener)
        holder.bind(getItem(position))
    }

    override fun onBindViewHolder(holder: FeatureRowViewHolder, position: Int, payloads: MutableList<Any>) {
        // Payloads are ignored, so any row change rebinds the row and resubmits its list.
        onBindViewHolder(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        FeatureRowViewHolder.create(parent, languageProvider)
}
