package com.calvinor.android.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import com.clarins.inside.android.R
import com.calvinor.android.model.NetworkState
import com.calvinor.android.model.NetworkState.EmptyStatus
import com.calvinor.android.model.NetworkState.ErrorStatus

/**
 * A [RecyclerView.ViewHolder] which holds a view with network operation status. It displays a
 * progress indicator while status is [NetworkState.EmptyStatus], it can also display an error
 * and a retry button on [NetworkState.ErrorStatus].
 */
class NetworkStateViewHolder private constructor(
    view: View
) : BaseViewHolder(view), Bindable<NetworkState?> {

    interface OnRetryClickListener {
        /**
         * Listener trigger when the Retry button is clicked.
         *
         * @param view the retry button view.
         */
        fun onRetryClick(view: View)
    }

    private val errorMessage: TextView = view.requireViewById(R.id.error_message)
    private val progressBar: ProgressBar = view.requireViewById(R.id.progress_bar)
    private val retryButton: View = view.requireViewById(R.id.retry_button)

    /**
     * Listener to handle action on views.
     */
    var listener: OnRetryClickListener? = null

    override fun bind(newValue: NetworkState?) {
        val hasError = newValue is ErrorStatus
        val state = newValue

        if (hasError) {
            // On error the whole row acts as the retry target and gets a pressed background.
            itemView.setOnClickListener { this.listener?.onRetryClick(itemView) }
            itemView.setBackgroundResource(R.drawable._selector_light)
        } else {
            // Clearing the listener and background keeps a reused holder from staying clickable
            // after the error clears.
            itemView.setOnClickListener(null)
            itemView.background = null
        }
        // Non-error states clear any message left from an earlier error.
        errorMessage.text = (state as? ErrorStatus)?.errorMessage
        errorMessage.setVisibleOrGone(hasError)
        retryButton.setVisibleOrGone(hasError)
        // The progress bar shows only for EmptyStatus; other non-error states show nothing.
        progressBar.setVisibleOrGone(state is EmptyStatus)
    }

    companion object Factory {

        /**
         * Creates a NetworkStateViewHolder instance by inflating a layout with the given ViewGroup.
         *
         * @param parent the parent view used to inflate the view.
         * @return the NetworkStateViewHolder created.
         */
        fun create(parent: ViewGroup): NetworkStateViewHolder {
            // attachToRoot is false because RecyclerView adds the view itself.
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_network_state, parent, false)
            return NetworkStateViewHolder(view)
        }
    }
}
