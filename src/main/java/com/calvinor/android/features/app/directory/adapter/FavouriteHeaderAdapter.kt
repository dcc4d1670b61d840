/*
 * Supplies one fixed header row inflated from the favourite header layout. The row has no data to
 * bind, so onBindViewHolder does nothing.
 */
package com.calvinor.android.features.app.directory.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.clarins.inside.android.R
import com.calvinor.android.widget.BaseRecyclerAdapter

class FavouriteHeaderAdapter : BaseRecyclerAdapter<AppDirectoryPlaceholderViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppDirectoryPlaceholderViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val header =
            inflater.inflate(R.layout.view_app_directory_entry_favourite_header, parent, false)
        return AppDirectoryPlaceholderViewHolder(
            header
        )
    }

    override fun onBindViewHolder(holder: AppDirectoryPlaceholderViewHolder, position: Int) {
        //No-op
    }

    /**
     * The count is fixed at 1, whatever data exists elsewhere, so the header row is always
     * present.
     */
    override fun getItemCount(): Int {
        return 1
    }
}
