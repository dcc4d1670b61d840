/*
 * Turns one list of feature modules into a horizontally scrolling nested RecyclerView. The nested
 * adapter, layout manager and spacing decoration are set up once, in init, when the holder is
 * created. Each bind then forwards the current click listener to the nested adapter and submits
 * the new list, which FeatureModuleAdapter diffs against the list it showed before.
 */
package com.calvinor.android.features.explore.staticnavigation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.clarins.inside.android.R
import com.calvinor.android.features.explore.ExploreFeatureModule
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.widget.BaseViewHolder
import com.calvinor.android.widget.Bindable

class FeatureRowViewHolder(
    view: View,
    languageProvider: LanguageProvider,
) : BaseViewHolder(view), Bindable<List<ExploreFeatureModule>> {

    private var onItemClickListener: ((ExploreFeatureModule) -> Unit)? = null

    /**
     * The root of the inflated layout must itself be a RecyclerView, or this cast throws when the
     * holder is created.
     */
    private val recyclerView: RecyclerView = itemView as RecyclerView
    /**
     * Each holder keeps one nested adapter across recycling, so submitList diffs against whatever
     * row this holder showed last.
     */
    private val adapter = FeatureModuleAdapter(languageProvider)

    init {
        // Nested scrolling is turned off on the inner list.
        recyclerView.isNestedScrollingEnabled = false

        itemView.context.apply {
            val horizontalMargin = resources.getDimensionPixelSize(R.dimen.card_margin_horizontal)

            // Adding the decoration in init rather than in bind adds it exactly once; adding it on
            // every bind would stack the offsets.
            recyclerView.addItemDecoration(HorizontalSpacingDecoration(horizontalMargin))

            // 0 is RecyclerView.HORIZONTAL, and false means the items are not laid out in reverse.
            recyclerView.layoutManager = LinearLayoutManager(itemView.context, 0, false)
            recyclerView.adapter = adapter
        }
    }

    fun setOnItemClickListener(listener: ((ExploreFeatureModule) -> Unit)?) {
        onItemClickListener = listener
    }

    override fun bind(featureModules: List<ExploreFeatureModule>) {
        // The listener goes to the nested adapter before the list is submitted, so holders bound
        // from this submission get the current listener.
        adapter.setOnItemClickListener(onItemClickListener)
        adapter.submitList(featureModules)
    }

    companion object {
        fun create(
            parent: ViewGroup,
            languageProvider: LanguageProvider,
        ): FeatureRowViewHolder {
            return FeatureRowViewHolder(
                view = LayoutInflater.from(parent.context)
                    .inflate(
                        R.layout.item_feature_module_header,
                        parent,
                        false
                    ),
                languageProvider
            )
        }
    }
}
