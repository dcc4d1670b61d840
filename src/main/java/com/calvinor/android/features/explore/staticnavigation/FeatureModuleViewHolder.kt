/*
 * Binds one ExploreFeatureModule to an icon, a name and a badge view inside an inflated item
 * layout. The display name is resolved once per bind through the LanguageProvider and used as both
 * the visible text and the icon's content description. The click handler reads the listener field
 * when the click happens, so the adapter must set onItemClickListener before or during binding.
 */
package com.calvinor.android.features.explore.staticnavigation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.calvinor.android.features.explore.ExploreFeatureModule
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.widget.BaseViewHolder
import com.calvinor.android.widget.Bindable
import com.calvinor.android.widget.setVisibleOrGone
import com.clarins.inside.android.R

class FeatureModuleViewHolder(
    view: View,
    private val languageProvider: LanguageProvider,
) : BaseViewHolder(view), Bindable<ExploreFeatureModule> {

    var onItemClickListener: ((ExploreFeatureModule) -> Unit)? = null

    /**
     * The views are looked up once at construction, so the inflated layout must contain all three
     * ids. The short R here and the fully qualified R refer to the same class.
     */
    private val iconView: ImageView = itemView.findViewById(R.id.icon)
    private val nameView: TextView = itemView.findViewById(com.clarins.inside.android.R.id.name)
    private val badgeView: ImageView = itemView.findViewById(com.clarins.inside.android.R.id.new_badge)

    override fun bind(data: ExploreFeatureModule) {
        val title = data.featureModule.displayName.resolveFromLanguageCodes(languageProvider)

        iconView.setImageResource(data.featureModule.iconRes)
        // Giving the icon the same text as the label lets accessibility services announce the
        // module by its localized name.
        iconView.contentDescription = title

        nameView.text = title

        badgeView.setVisibleOrGone(data.hasNewBadge)

        // The listener is read at click time rather than captured at bind time; if it is null, the
        // click does nothing.
        itemView.setOnClickListener {
            onItemClickListener?.invoke(data)
        }
    }

    companion object {
        /**
         * The view is inflated with attachToRoot false because RecyclerView attaches item views
         * itself.
         */
        fun create(parent: ViewGroup, languageProvider: LanguageProvider) =
            FeatureModuleViewHolder(
                view = LayoutInflater.from(parent.context)
                    .inflate(com.clarins.inside.android.R.layout.item_feature_module, parent, false),
                languageProvider
            )
    }
}
