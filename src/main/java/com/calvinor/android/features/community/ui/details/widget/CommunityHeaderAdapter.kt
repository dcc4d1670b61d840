/*
 * Feeds one CommunityHeader value, held as the adapter's data, into header view holders and gives
 * each holder the current follow listener every time it is bound.
 */
package com.calvinor.android.features.community.ui.details.widget

import android.view.ViewGroup
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.widget.ObservableAdapter
import com.squareup.picasso.Picasso

class CommunityHeaderAdapter(
    private val languageProvider: LanguageProvider,
    private val picasso: Picasso
) : ObservableAdapter<CommunityHeader, CommunityHeaderViewHolder>() {

    private var listener: FollowListener? = null

    override fun onBindViewHolder(holder: CommunityHeaderViewHolder, position: Int) {
        // The listener is copied at bind time, so a later setListener call only reaches holders
        // bound after it.
        holder.listener = listener
        // Throws IllegalArgumentException if data is still null when a holder is bound.
        holder.bind(requireNotNull(data))
    }

    override fun onBindViewHolder(holder: CommunityHeaderViewHolder, position: Int, payloads: MutableList<Any>) {
        onBindViewHolder(holder,position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommunityHeaderViewHolder {
        return CommunityHeaderViewHolder.create(parent, languageProvider, picasso)
    }

    fun setListener(listener: FollowListener?) {
        this.listener = listener
    }
}
