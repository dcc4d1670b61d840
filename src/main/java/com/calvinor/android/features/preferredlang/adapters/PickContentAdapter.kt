/*
 * Shows a list of strings as radio-button rows; each row's title comes from langCodeToText, and
 * the row equal to the current selection is checked. The caller passes in a list and a selection
 * through setItems or update, and either call rebinds every row. A tap goes from the holder's
 * listener through clickListener to onItemSelectedListener. A tap does not move the check by
 * itself, so the caller must pass the new selection back in.
 */
package com.calvinor.android.features.preferredlang.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.clarins.inside.android.R
import com.calvinor.android.features.preferredlang.db.langCodeToText
import com.calvinor.android.widget.BaseViewHolder

class PickContentAdapter : RecyclerView.Adapter<PickContentAdapter.PickContentViewHolder>() {

    private var items: List<String> = emptyList()
    private var selectedItem: String? = null

    var onItemSelectedListener: ((String) -> Unit)? = null

    /**
     * Holders capture this lambda rather than onItemSelectedListener itself, so a listener set or
     * replaced after rows exist still receives taps, and nothing is called while it is null.
     */
    private val clickListener: (String) -> Unit = { picked: String ->
        onItemSelectedListener?.invoke(picked)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PickContentViewHolder {
        return PickContentViewHolder.FACTORY.create(parent, clickListener)
    }

    override fun onBindViewHolder(holder: PickContentViewHolder, position: Int) {
        val item = items[position]
        // Rows match the selection by string equality, so a null selection checks no row, and a
        // list that holds the selection twice checks both rows.
        holder.bind(item, item == selectedItem)
    }

    override fun getItemCount() = items.size

    /**
     * Shows these languages, the one equal to selectedItem checked.
     */
    fun setItems(items: List<String>, selectedItem: String?) {
        this.items = items
        this.selectedItem = selectedItem
        notifyDataSetChanged()
    }

    /**
     * Does exactly what setItems does.
     */
    fun update(items: List<String>, selectedItem: String?) {
        this.items = items
        this.selectedItem = selectedItem
        notifyDataSetChanged()
    }

    class PickContentViewHolder(
        private val rootView: View,
        private val listener: (String) -> Unit
    ) :
        BaseViewHolder(rootView) {

        fun bind(item: String, selected: Boolean) {
            rootView.findViewById<TextView>(R.id.setting_item_title).text = item.langCodeToText()
            rootView.findViewById<RadioButton>(R.id.setting_item_radio).isChecked = selected
            // The click listener is set again on each bind, so a recycled row reports the item it
            // now shows, not the one it first showed.
            rootView.setOnClickListener { listener(item) }
        }

        companion object FACTORY {
            fun create(parent: ViewGroup, listener: (String) -> Unit): PickContentViewHolder {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_preferred_pick, parent, false)
                return PickContentViewHolder(view, listener)
            }
        }
    }
}
