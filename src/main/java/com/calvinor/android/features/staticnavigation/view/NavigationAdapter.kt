/*
 * Shows a flat list of navigation items in a RecyclerView, one row per item, and passes row clicks
 * up to an outside listener. Each holder gets the language provider and one shared click forwarder
 * when it is created, and binding then fills the holder from items at its position.
 */
package com.calvinor.android.features.staticnavigation.view

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.features.staticnavigation.model.NavigationItem
import com.calvinor.android.util.LanguageProvider
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class NavigationAdapter(private val languageProvider: LanguageProvider) : RecyclerView.Adapter<NavigationViewHolder>() {

    var items by ItemsProperty(listOf())

    var listener: OnItemClickListener? = null

    /**
     * One instance serves all holders and reads listener at click time. Setting or replacing
     * listener later therefore also covers rows that already exist, and a click with a null
     * listener is dropped.
     */
    private val viewHolderListener = object : NavigationViewHolder.OnNodeClickListener {
        override fun onItemClick(item: NavigationItem) {
            listener?.onItemClick(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NavigationViewHolder {
        return NavigationViewHolder.create(parent).apply {
            setLanguageProvider(this@NavigationAdapter.languageProvider)
            onClickListener = viewHolderListener
        }
    }

    override fun onBindViewHolder(viewHolder: NavigationViewHolder, position: Int) {
        viewHolder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    // Refreshes the whole list whenever a different list of items is set
    private inner class ItemsProperty(initialValue: List<NavigationItem>) :
        ObservableProperty<List<NavigationItem>>(initialValue) {
        override fun afterChange(property: KProperty<*>, oldValue: List<NavigationItem>, newValue: List<NavigationItem>) {
            // The comparison is structural. Assigning an equal list, such as a new listOf holding
            // equal data items, causes no refresh.
            if (oldValue != newValue) {
                notifyDataSetChanged()
            }
        }
    }

    interface OnItemClickListener {
        fun onItemClick(item: NavigationItem)
    }
}
