/*
 * Inflates a fixed layout through PlaceholderHolder and binds nothing, so its rows look the same
 * whatever data holds.
 */
package com.calvinor.android.features.community.ui.details.widget

import android.view.ViewGroup
import com.calvinor.android.widget.ObservableAdapter

class PlaceholderAdapter : ObservableAdapter<Any, PlaceholderHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaceholderHolder {
        return PlaceholderHolder.create(parent)
    }

    // Static layout, nothing to bind
    override fun onBindViewHolder(holder: PlaceholderHolder, position: Int) {
    }

    /**
     * Payload updates also leave the static view as it is.
     */
    override fun onBindViewHolder(holder: PlaceholderHolder, position: Int, payloads: List<Any>) {
    }
}
