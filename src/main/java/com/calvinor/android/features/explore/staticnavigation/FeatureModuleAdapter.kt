/*
 * Shows ExploreFeatureModule items in the nested horizontal list of a feature row, using a single
 * view type. The click listener is copied onto each holder at bind time, and diffing uses
 * FeatureDiff's module callback.
 */
package com.calvinor.android.features.explore.staticnavigation

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.calvinor.android.features.explore.ExploreFeatureModule
import com.calvinor.android.util.LanguageProvider

class FeatureModuleAdapter(private val languageProvider: LanguageProvider) :
    ListAdapter<ExploreFeatureModule, FeatureModuleViewHolder>(FeatureDiff.getModuleDiffCallback()) {

    private var onItemClickListener: ((ExploreFeatureModule) -> Unit)? = null

    fun setOnItemClickListener(listener: ((ExploreFeatureModule) -> Unit)?) {
        onItemClickListener = listener
    }

    override fun onBindViewHolder(holder: FeatureModuleViewHolder, position: Int) {
        // The listener is set on every bind so recycled holders always carry the adapter's current
        // listener.
        holder.onItemClickListener = onItemClickListener
        holder.bind(getItem(position))
    }

    override fun onBindViewHolder(
        holder: FeatureModuleViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Payloads are ignored; every change rebinds the whole item.
        onBindViewHolder(holder, position)
    }

    /**
     * viewType is not read because this adapter has only one layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        FeatureModuleViewHolder.create(parent, languageProvider)
}
