/*
 * Tells ListAdapter how to compare UserSimple lists. A matching id means the same row, and full
 * equality decides whether that row must be rebound.
 */
package com.calvinor.android.features.community.widget

import androidx.recyclerview.widget.DiffUtil
import com.calvinor.android.features.user.directory.model.UserSimple

val DIFF_CALLBACK = object : DiffUtil.ItemCallback<UserSimple>() {
    override fun areContentsTheSame(oldItem: UserSimple, newItem: UserSimple): Boolean {
        return oldItem == newItem
    }

    override fun areItemsTheSame(oldItem: UserSimple, newItem: UserSimple): Boolean {
        return oldItem.id == newItem.id
    }

    override fun getChangePayload(
        oldItem: UserSimple,
        newItem: UserSimple
    ): Any? {
        // Returning no payload makes changed rows rebind in full rather than partially.
        return null
    }
}
