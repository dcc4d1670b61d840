/*
 * A paged adapter of directory users that adds one trailing load-more row after the paged items
 * while the load state is neither null nor ready. Item count, view type, item lookup and ids all
 * treat the last position as that row whenever it is shown. setLoadMoreState compares the row's
 * presence before and after a change and sends an insert, remove or change notification. User rows
 * are bound as UserProfile through toProfile. Clicks are turned back into UserSimple with toItem
 * before they reach userClickListener.
 */
package com.calvinor.android.features.user.directory.widget

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.clarins.inside.android.R
import com.calvinor.android.common2.ResultStatus
import com.calvinor.android.features.user.directory.model.UserProfile
import com.calvinor.android.features.user.directory.model.UserSimple
import com.calvinor.android.model.NetworkState
import com.calvinor.android.widget.NetworkStateViewHolder
import com.squareup.picasso.Picasso

class UserDirectoryAdapter(private val picasso: Picasso) :
    androidx.paging.PagedListAdapter<UserSimple, RecyclerView.ViewHolder>(diffCallback) {

    var userClickListener: ((UserSimple) -> Unit)? = null
    var loadMoreListener: (() -> Unit)? = null

    private var loadMoreState: ResultStatus? = null

    init {
        // Ids come from getItemId below.
        setHasStableIds(true)
    }

    /**
     * Shared by every user view holder; it converts the clicked profile back to the paged item
     * type.
     */
    private val userClickCallback: (UserProfile) -> Unit = { user ->
        userClickListener?.invoke(toItem(user))
    }

    /**
     * A retry click on the load-more row asks the owner to load again.
     */
    private val loadMoreCallback = object : NetworkStateViewHolder.OnRetryClickListener {
        override fun onRetryClick(v: View) {
            loadMoreListener?.invoke()
        }
    }

    // A trailing load-more row is shown while a non-ready state is set
    private val hasLoadMore: Boolean
        get() = loadMoreState != null && loadMoreState != ResultStatus.ReadyStatus

    fun setLoadMoreState(state: ResultStatus?) {

        // Both values are captured before the assignment, because hasLoadMore reads the field.
        val previousState = loadMoreState
        val hadLoadMore = hasLoadMore

        loadMoreState = state

        val hasLoadMore = hasLoadMore

        if (hadLoadMore != hasLoadMore) {

            if (hadLoadMore) {
                // super.getItemCount() is the paged count, which is also the row's index; with 20
                // users, the row sits at position 20.
                notifyItemRemoved(super.getItemCount())
            } else {
                notifyItemInserted(super.getItemCount())
            }
        } else if (hasLoadMore && previousState != state) {
            // The row stays but its state changed, for example from Empty to Error, so only the
            // last position is rebound.
            notifyItemChanged(itemCount - 1)
        }
    }

    /**
     * Returns null for the load-more row. Otherwise it returns what PagedListAdapter.getItem gives
     * for that position.
     */
    protected fun getUserItem(position: Int): UserSimple? =
        if (hasLoadMore && position == itemCount - 1) {
            null
        } else {
            super.getItem(position)
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        when (getItemViewType(position)) {
            R.id.view_type_load_more -> {
                holder as NetworkStateViewHolder
                holder.bind(
                    when (val state = loadMoreState) {
                        is ResultStatus.ErrorStatus -> NetworkState.ErrorStatus(state.errorMessage)
                        ResultStatus.EmptyStatus -> NetworkState.EmptyStatus
                        // Ready and null map to Ready, although the row is not shown in either
                        // state.
                        ResultStatus.ReadyStatus, null -> NetworkState.ReadyStatus
                    }
                )
            }
            R.id.view_type_user_simple -> {

                // requireNotNull throws IllegalArgumentException if getUserItem returns null here.
                val user = requireNotNull(getUserItem(position))

                holder as UserProfileViewHolder
                holder.bind(toProfile(user))
            }
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {

        // An empty payload list means a full bind. Otherwise the user row is rebound the same way.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {

            val user = requireNotNull(getUserItem(position))

            holder as UserProfileViewHolder
            holder.bind(toProfile(user))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            R.id.view_type_load_more -> {
                NetworkStateViewHolder.create(parent).apply {
                    listener = loadMoreCallback
                }
            }
            R.id.view_type_user_simple -> {
                UserProfileViewHolder.create(parent, userClickCallback, picasso)
            }
            else -> {
                throw IllegalArgumentException("ViewType $viewType is not handled here")
            }
        }

    override fun getItemCount(): Int = super.getItemCount() + (if (hasLoadMore) 1 else 0)

    override fun getItemId(position: Int): Long {

        val item = getUserItem(position)

        // The id is the item's hashCode; the load-more row, with no item, always gets id 1.
        return item?.hashCode()?.toLong() ?: 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (hasLoadMore && position == itemCount - 1) {
            R.id.view_type_load_more
        } else {
            R.id.view_type_user_simple
        }
    }
}
