/*
 * Renders one navigation item as a row with a title, an optional subtitle and an icon for its
 * kind, and reports taps with the item last bound. The adapter builds it through create and sets
 * the language provider and onClickListener before any bind. Bind stores the item so that the
 * click listener installed in init can pass it on. Both onClickListener and the stored item are
 * lateinit, so a tap before both are set throws.
 */
package com.calvinor.android.features.staticnavigation.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import com.clarins.inside.android.R
import com.calvinor.android.features.staticnavigation.model.NavigationItem
import com.calvinor.android.features.staticnavigation.model.NavigationTab
import com.calvinor.android.widget.setStringOrGone
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.widget.Bindable
import com.calvinor.android.widget.setStringOrGone

class NavigationViewHolder(item: View) : RecyclerView.ViewHolder(item),
    Bindable<NavigationItem?> {

    private val titleView: TextView = item.findViewById(R.id.item_static_navigation_document_list_title)
    private val subtitleView: TextView = item.findViewById(R.id.item_static_navigation_document_list_subtitle)
    private val iconView: ImageView = item.findViewById(R.id.item_static_navigation_document_list_icon)

    private lateinit var staticNavigationNode: NavigationItem

    private val clickListener = View.OnClickListener { view ->
        if (view === itemView) {
            // Sends the node from the latest non-null bind, which is not looked up from the
            // current adapter position.
            onClickListener.onItemClick(staticNavigationNode)
        }
    }

    lateinit var onClickListener: OnNodeClickListener

    private lateinit var languageProvider: LanguageProvider

    init {
        itemView.setOnClickListener(clickListener)
    }

    fun setLanguageProvider(languageProvider: LanguageProvider) {
        this.languageProvider = languageProvider
    }

    override fun bind(item: NavigationItem?) {
        // A null item leaves the row showing what it held before, and a tap still reports that
        // earlier item.
        if (item == null) {
            return
        }
        staticNavigationNode = item
        // A RootItem with no title sets null text, which clears the title.
        titleView.text = item.title?.value
        // Only links get a subtitle, their url; every other kind passes null.
        subtitleView.setStringOrGone(if (item is NavigationItem.LinkItem) item.url else null)
        bindIcon(iconView, item)
    }

    private fun bindIcon(view: ImageView, item: NavigationItem) {
        // Root and Section show no drawable, so a recycled row has its previous icon cleared.
        if (item is NavigationItem.LinkItem) {
            view.setImageDrawable(AppCompatResources.getDrawable(view.context, R.drawable.ic_external_link))
        } else if (item is NavigationItem.PageItem) {
            // This when is used as an expression, so it must cover every NavigationTab value to
            // compile.
            val iconRes = when (item.type) {
                NavigationTab.CONTENT -> R.drawable.ic_static_navigation_document
                NavigationTab.COMMUNITY -> R.drawable.ic_action_community_normal
                NavigationTab.DIRECTORY -> R.drawable.ic_static_navigation_directories
            }
            view.setImageDrawable(AppCompatResources.getDrawable(view.context, iconRes))
        } else {
            view.setImageDrawable(null)
        }
    }

    interface OnNodeClickListener {
        fun onItemClick(item: NavigationItem)
    }

    companion object {
        fun create(parent: ViewGroup): NavigationViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            return NavigationViewHolder(
                layoutInflater.inflate(R.layout.item_static_navigation_document_list, parent, false)
            )
        }
    }
}
