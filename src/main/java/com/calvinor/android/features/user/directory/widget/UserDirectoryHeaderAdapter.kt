/*
 * An adapter with exactly one row, inflated from the directory header layout. Nothing is bound to
 * it, so the row shows only what the layout itself holds.
 */
package com.calvinor.android.features.user.directory.widget

import android.view.LayoutInflater
import android.view.ViewGroup
import com.clarins.inside.android.R
import com.calvinor.android.widget.BaseRecyclerAdapter

class UserDirectoryHeaderAdapter : BaseRecyclerAdapter<SimpleViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder {

        val view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.view_user_directory_header, parent, false)

        return SimpleViewHolder(view)
    }

    override fun getItemCount(): Int = 1

    /**
     * Nothing to bind, because the header has no data.
     */
    override fun onBindViewHolder(holder: SimpleViewHolder, position: Int) {
    }
}
