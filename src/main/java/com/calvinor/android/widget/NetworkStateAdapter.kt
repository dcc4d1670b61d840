package com.calvinor.android.widget

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.model.NetworkState
import com.calvinor.android.model.NetworkState.ReadyStatus
import com.calvinor.android.widget.NetworkStateViewHolder.OnRetryClickListener
import kotlin.properties.Delegates

/**
 * Adapter which displays a progress indicator while loading, displays the error and displays the
 * retry button on error.
 */
class NetworkStateAdapter(
    private val layoutManager: RecyclerView.LayoutManager
) : BaseRecyclerAdapter<NetworkStateViewHolder>() {

    /**
     * Listener trigger to handle user click on retry while the status is [NetworkState.ErrorStatus].
     */
    interface OnItemClickListener {
        /**
         * To be called on RetryButton click.
         * @param view the view clicked in the view holder.
         */
        fun onItemClick(view: View)
    }

    /**
     * The current status.
     */
    var networkState: NetworkState by Delegates.observable(initialValue = ReadyStatus) { _, old, new ->
        if (old != new) {
            // Any change between states rebuilds the list, since the item count flips between zero
            // and one.
            notifyDataSetChanged()
        }
    }

    /**
     * Listener to handle action on views.
     */
    var listener: OnItemClickListener? = null

    init {
        // Stable ids let the single status row keep its view across those rebuilds.
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NetworkStateViewHolder {
        return NetworkStateViewHolder.create(parent).apply {
            listener = retryListener
        }
    }

    override fun getItemCount(): Int {
        // The row exists only while not ready, so the adapter is empty once loading completes.
        return if (networkState != ReadyStatus) 1 else 0
    }

    override fun onBindViewHolder(holder: NetworkStateViewHolder, position: Int) {
        holder.bind(networkState)
    }

    /**
     * Payloads are ignored; every partial update is a full rebind.
     */
    override fun onBindViewHolder(
        holder: NetworkStateViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        onBindViewHolder(holder, position)
    }

    /**
     * Constant id, valid because the adapter never holds more than one item.
     */
    override fun getItemId(position: Int): Long = 201708101721L

    /**
     * Holders get this fixed forwarder, so replacing the adapter listener later still reaches new
     * clicks.
     */
    private val retryListener: OnRetryClickListener = object : OnRetryClickListener {
        override fun onRetryClick(view: View) {
            listener?.onItemClick(view)
        }
    }

    /**
     * Returns the span amount of the progress indicator depending on the [LayoutManager].
     *
     * @return the span amount of the progress indicator depending on the [LayoutManager].
     */
    override fun getSpanSize(position: Int): Int = when (layoutManager) {
        is GridLayoutManager -> layoutManager.spanCount
        else -> 1
    }
}
