/*
 * Adapts a paged list of dashboard items for a RecyclerView, with an optional welcome banner as
 * the first row and an optional load-more row as the last. getItemCount, getItemViewType and
 * getItem shift positions by one while the banner shows, and getItem reads the paged data through
 * super.getItem with that offset. Callers change the extra rows through hasWelcomeBanner and
 * setLoadMoreState, which send the insert, remove or change notifications. Taps from all row types
 * reach the single listener through small forwarding objects and are dropped while it is null.
 */
package com.calvinor.android.features.socialadvocacy.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.clarins.inside.android.R
import com.calvinor.android.model.NetworkState
import com.calvinor.android.features.base.model.SocialNetworkSetting
import com.calvinor.android.features.socialadvocacy.dashboard.SocialDashboardItem as DashboardItem
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.widget.NetworkStateViewHolder
import com.squareup.picasso.Picasso
import androidx.paging.PagedListAdapter
import kotlin.properties.Delegates

class SocialDashboardAdapter(
    private val languageProvider: LanguageProvider,
    private val picasso: Picasso,
    private val socialNetworksAvailable: List<SocialNetworkSetting>
) : PagedListAdapter<DashboardItem, RecyclerView.ViewHolder>(diffCallback) {

    interface DashboardActionListener {
        fun onItemClick(view: View, dashboardItem: DashboardItem)

        fun onImageClick(view: View, dashboardItem: DashboardItem, imageUrl: String)

        fun onShareClick(view: View, dashboardItem: DashboardItem)

        fun onLoadMoreClick(view: View)

        fun onWelcomeBannerClose(view: View)
    }

    /**
     * The forwarding objects read this at tap time, so it can be set after holders exist.
     */
    var listener: DashboardActionListener? = null

    /**
     * Null and ReadyStatus both mean no load-more row; any other state shows it.
     */
    private var loadMoreState: NetworkState? = null

    private val loadMoreListener = object : NetworkStateViewHolder.OnRetryClickListener {
        override fun onRetryClick(view: View) {
            listener?.onLoadMoreClick(view)
        }
    }

    private val dashboardItemListener = object : DashboardItemViewHolder.DashboardItemListener {
        override fun onShareClick(view: View, dashboardItem: DashboardItem) {
            listener?.onItemClick(view, dashboardItem)
        }

        override fun onImageClick(view: View, dashboardItem: DashboardItem, imageUrl: String) {
            listener?.onImageClick(view, dashboardItem, imageUrl)
        }

        override fun onItemClick(view: View, dashboardItem: DashboardItem) {
            listener?.onShareClick(view, dashboardItem)
        }
    }

    private val welcomeBannerListener = object : WelcomeBannerViewHolder.WelcomeBannerListener {
        override fun onCloseClick(view: View) {
            listener?.onWelcomeBannerClose(view)
        }
    }

    /**
     * Only a real change is reported. Setting the same value twice sends nothing, and false to
     * true inserts row 0. While the list is empty no row shows (see getItemCount), so nothing is
     * reported.
     */
    var hasWelcomeBanner: Boolean by Delegates.observable(false) { _, old, new ->
        if (itemCount == 0) return@observable
        if (new && !old) {
            notifyItemInserted(0)
        } else if (old && !new) {
            notifyItemRemoved(0)
        }
    }

    private fun isLoadMoreVisible() = loadMoreState != null && loadMoreState != NetworkState.ReadyStatus

    /**
     * For a dashboard row requireNotNull throws if the paged list still holds a placeholder at
     * that position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            R.id.view_type_social_dashboard_item ->
                (holder as DashboardItemViewHolder).bind(requireNotNull(getItem(position)))
            R.id.view_type_load_more -> (holder as NetworkStateViewHolder).bind(loadMoreState)
            R.id.view_type_social_welcome_banner -> (holder as WelcomeBannerViewHolder).bind(hasWelcomeBanner)
        }
    }

    /**
     * Each holder gets its listener once, at creation; dashboard holders also get setup here,
     * before any bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.id.view_type_social_dashboard_item -> {
                val vh = DashboardItemViewHolder.FACTORY.create(parent)
                vh.setup(languageProvider, picasso, socialNetworksAvailable)
                vh.listener = dashboardItemListener
                vh
            }
            R.id.view_type_load_more -> {
                val vh = NetworkStateViewHolder.create(parent)
                vh.listener = loadMoreListener
                vh
            }
            R.id.view_type_social_welcome_banner -> {
                val vh = WelcomeBannerViewHolder.FACTORY.create(parent)
                vh.listener = welcomeBannerListener
                vh
            }
            else -> throw IllegalArgumentException("ViewType $viewType is not handled here")
        }
    }

    /**
     * Returns null for the banner and load-more rows. Example: banner on, 10 items, load-more
     * showing gives itemCount 12; position 0 is the banner, 1 to 10 map to items 0 to 9, and 11 is
     * the load-more row.
     */
    override fun getItem(position: Int): DashboardItem? {
        if (hasWelcomeBanner && position == 0) return null
        if (isLoadMoreVisible() && position == itemCount - 1) return null
        return super.getItem(position - if (hasWelcomeBanner) 1 else 0)
    }

    /**
     * Visibility is checked before and after the assignment, so the row is inserted or removed
     * only when visibility flips, and a new state while still visible only refreshes it. The row
     * sits after the paged items and the banner: 10 items with the banner puts it at 11.
     */
    fun setLoadMoreState(status: NetworkState?) {
        val old = loadMoreState
        val oldVisible = isLoadMoreVisible()
        loadMoreState = status
        val newVisible = isLoadMoreVisible()
        val position = super.getItemCount() + if (hasWelcomeBanner) 1 else 0
        when {
            oldVisible != newVisible -> {
                if (oldVisible) {
                    notifyItemRemoved(position)
                } else {
                    notifyItemInserted(position)
                }
            }
            newVisible && old != status -> notifyItemChanged(itemCount - 1)
        }
    }

    override fun getItemCount(): Int {
        // With no paged data, neither the banner nor the load-more row is counted.
        if (super.getItemCount() == 0) return 0
        return super.getItemCount() +
            (if (isLoadMoreVisible()) 1 else 0) +
            (if (hasWelcomeBanner) 1 else 0)
    }

    /**
     * Item rows use their hash code; banner and load-more rows both get 1.
     */
    override fun getItemId(position: Int): Long {
        val id = getItem(position)?.hashCode()?.toLong()
        return id ?: 1
    }

    /**
     * The banner check comes first, so it takes position 0; every other row that is not the last
     * load-more row is a dashboard item.
     */
    override fun getItemViewType(position: Int) = when {
        position == 0 && hasWelcomeBanner -> R.id.view_type_social_welcome_banner
        isLoadMoreVisible() && position == itemCount - 1 -> R.id.view_type_load_more
        else -> R.id.view_type_social_dashboard_item
    }

    companion object {
        /**
         * Rows match by equal shareable content, and full equality decides whether a row is
         * rebound; with no payload a changed row is rebound in full.
         */
        private val diffCallback = (object : DiffUtil.ItemCallback<DashboardItem>() {
            override fun areItemsTheSame(oldItem: DashboardItem, newItem: DashboardItem): Boolean {
                return oldItem.shareableContent == newItem.shareableContent
            }
            override fun areContentsTheSame(oldItem: DashboardItem, newItem: DashboardItem): Boolean {
                return oldItem == newItem
            }
            override fun getChangePayload(oldItem: DashboardItem, newItem: DashboardItem): Any? {
                return null
            }
        })
    }
}
