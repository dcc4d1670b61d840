/*
 * Holds two DiffUtil callbacks. The list callback serves FeatureRowAdapter, where each item is a
 * whole list of feature modules. The module callback serves FeatureModuleAdapter, which shows
 * those modules one by one.
 */
package com.calvinor.android.features.explore.staticnavigation

import androidx.recyclerview.widget.DiffUtil
import com.calvinor.android.features.explore.ExploreFeatureModule

object FeatureDiff {

    fun getModuleDiffCallback(): DiffUtil.ItemCallback<ExploreFeatureModule> {
        return moduleDiffCallback
    }

    fun getListDiffCallback(): DiffUtil.ItemCallback<List<ExploreFeatureModule>> {
        return listDiffCallback
    }

    private val listDiffCallback = object : DiffUtil.ItemCallback<List<ExploreFeatureModule>>() {

        override fun areContentsTheSame(
            oldItem: List<ExploreFeatureModule>,
            newItem: List<ExploreFeatureModule>
        ) = oldItem == newItem

        // Two lists count as the same row when both are empty or both are non-empty. For example,
        // old [A, B] and new [A] match here, then fail areContentsTheSame, so the row is updated
        // in place rather than removed and reinserted.
        override fun areItemsTheSame(
            oldItem: List<ExploreFeatureModule>,
            newItem: List<ExploreFeatureModule>
        ) = oldItem.isEmpty() == newItem.isEmpty()

        // The whole new list is the payload, but FeatureRowAdapter ignores payloads and rebinds.
        override fun getChangePayload(
            oldItem: List<ExploreFeatureModule>,
            newItem: List<ExploreFeatureModule>
        ) = newItem
    }

    private val moduleDiffCallback = object : DiffUtil.ItemCallback<ExploreFeatureModule>() {

        override fun areContentsTheSame(
            oldItem: ExploreFeatureModule,
            newItem: ExploreFeatureModule
        ) = oldItem == newItem

        // Identity is the runtime class, so two instances of the same module class are treated as
        // one item, and equals alone decides whether it changed.
        override fun areItemsTheSame(
            oldItem: ExploreFeatureModule,
            newItem: ExploreFeatureModule
        ) = oldItem.javaClass == newItem.javaClass

        override fun getChangePayload(
            oldItem: ExploreFeatureModule,
            newItem: ExploreFeatureModule
        ) = newItem
    }
}
