/*
 * Binds one social dashboard item into a card: program label, suggested message, then either a
 * link preview or an image mosaic depending on the content subtype, plus topics, sharers and a
 * share button. The adapter creates the holder with FACTORY.create and must call setup before the
 * first bind, because bind reads socialNetworksAvailable and the image views need Picasso. Every
 * tap is forwarded to the listener along with the bound item, and does nothing while the listener
 * is null.
 */
package com.calvinor.android.features.socialadvocacy.adapter

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.clarins.inside.android.R
import com.calvinor.android.features.attachment.widget.MosaicView
import com.calvinor.android.features.base.model.SocialNetworkSetting
import com.calvinor.android.features.base.widget.TagGroupView
import com.calvinor.android.features.socialadvocacy.dashboard.SocialDashboardItem as DashboardItem
import com.calvinor.android.features.socialadvocacy.dashboard.ShareableContent
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.widget.Bindable
import com.calvinor.android.widget.UsersStackItem
import com.calvinor.android.widget.UsersStackView
import com.calvinor.android.widget.isVisibleOrGone
import com.calvinor.android.widget.setStringOrGone
import com.squareup.picasso.Picasso

class DashboardItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), Bindable<DashboardItem> {

    /**
     * Each callback receives the item from the latest bind, because bind replaces the click
     * lambdas on every call.
     */
    interface DashboardItemListener {
        fun onShareClick(view: View, dashboardItem: DashboardItem)

        fun onImageClick(view: View, dashboardItem: DashboardItem, imageUrl: String)

        fun onItemClick(view: View, dashboardItem: DashboardItem)
    }

    private val programLabel: TextView = itemView.findViewById(R.id.social_dashboard_item_program)
    private val suggestedMessageLabel: TextView = itemView.findViewById(R.id.social_dashboard_item_suggested_message)

    private val linkContainer: View = itemView.findViewById(R.id.social_dashboard_item_link_container)

    private val linkMosaic: MosaicView = itemView.findViewById(R.id.social_dashboard_item_link_mosaic)
    private val linkTitle: TextView = itemView.findViewById(R.id.social_dashboard_item_link_title)
    private val linkDescription: TextView = itemView.findViewById(R.id.social_dashboard_item_link_description)
    private val linkUrl: TextView = itemView.findViewById(R.id.social_dashboard_item_link_url)

    private val mediaListContainer: View = itemView.findViewById(R.id.social_dashboard_item_medialist_container)

    private val mediaListMosaic: MosaicView = itemView.findViewById(R.id.social_dashboard_item_madialist_mosaic)
    private val mediaListTitle: TextView = itemView.findViewById(R.id.social_dashboard_item_madialist_title)

    private val topicsView: TagGroupView = itemView.findViewById(R.id.social_dashboard_item_topics)
    private val sharersView: UsersStackView = itemView.findViewById(R.id.social_dashboard_item_sharers)

    private val shareButton: Button = itemView.findViewById(R.id.social_dashboard_item_share_btn)

    private lateinit var languageProvider: LanguageProvider
    /**
     * Set by setup and read by bind for the share button, so binding before setup throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var socialNetworksAvailable: List<SocialNetworkSetting>

    /**
     * Read inside each click lambda at tap time, so the listener can be set or replaced without
     * rebinding.
     */
    var listener: DashboardItemListener? = null

    /**
     * Every view is set on each call, including hiding the other subtype's container, because a
     * recycled holder keeps whatever the previous item left.
     */
    override fun bind(data: DashboardItem) {

        val shareableContent = data.shareableContent
        itemView.setOnClickListener { listener?.onItemClick(itemView, data) }

        val programName = shareableContent.program?.name?.value
        // The program string is formatted only when the name is present, so the label is hidden
        // otherwise.
        programLabel.setStringOrGone(programName?.let { itemView.context.resources.getString(R.string.ui_social_dashboard_item_program, it) })

        // A missing default media text hides the label, and for links it also allows the
        // description to show.
        val suggestedMessage = shareableContent.resolveDefaultMedia()?.value
        suggestedMessageLabel.setStringOrGone(suggestedMessage)

        when (shareableContent) {
            is ShareableContent.ShareableMediaList -> {

                linkContainer.visibility = View.GONE
                mediaListContainer.visibility = View.VISIBLE

                mediaListTitle.setStringOrGone(shareableContent.title?.value)

                // Media without an image URL are dropped; if none remain, the mosaic is hidden but
                // is still bound with the empty list.
                val mediasImgUrls = shareableContent.mediaList.mapNotNull { it.imageUrl }
                mediaListMosaic.isVisibleOrGone = mediasImgUrls.isNotEmpty()
                mediaListMosaic.bind(mediasImgUrls)
                mediaListMosaic.onMosaicImageClickListener = (
                    object : MosaicView.MosaicImageClickListener {
                        override fun onImageClick(view: View, imageUrl: String) {
                            listener?.onImageClick(view, data, imageUrl)
                        }
                    }
                )
            }

            is ShareableContent.ShareableLink -> {

                mediaListContainer.visibility = View.GONE
                linkContainer.visibility = View.VISIBLE

                linkTitle.setStringOrGone(shareableContent.title?.value)
                // A link card shows the description only when there is no suggested message, so at
                // most one of the two texts appears.
                val description = if (suggestedMessage == null) {
                    shareableContent.description?.value
                } else null
                linkDescription.setStringOrGone(description)

                // Only the host of the shareable URL is displayed, not its path or query; a null
                // host hides the label.
                val link = shareableContent.shareableUrl?.value?.let { Uri.parse(it).host }
                linkUrl.setStringOrGone(link)

                linkMosaic.isVisibleOrGone = !shareableContent.imageUrl?.value.isNullOrBlank()
                // listOfNotNull drops only null, so the mosaic gets at most one URL.
                linkMosaic.bind(listOfNotNull(shareableContent.imageUrl?.value))
                linkMosaic.onMosaicImageClickListener = (
                    object : MosaicView.MosaicImageClickListener {
                        override fun onImageClick(view: View, imageUrl: String) {
                            // A tap on the link image is reported as an item click, the same as a
                            // tap on the card.
                            listener?.onItemClick(view, data)
                        }
                    }
                )
            }
        }

        shareButton.setOnClickListener { listener?.onShareClick(itemView, data) }

        // Enabled only when the content allows sharing and one of its networks has sharing enabled
        // and matches, by socialNetworkId, a network passed to setup; an empty available list
        // always disables it.
        shareButton.isEnabled = with(shareableContent) {
            canShare && resolvedSocialNetworks.any {
                it.sharingEnabled && socialNetworksAvailable.any { net -> net.socialNetworkId == it.socialNetworkId }
            }
        }

        topicsView.isVisibleOrGone = shareableContent.topics.isNotEmpty()
        topicsView.setTags(shareableContent.topics) { it.name.value }
        sharersView.bind(UsersStackItem(data.firstSharers, data.shareStats.sharerCount))
    }

    /**
     * Called once per holder in the adapter's onCreateViewHolder; it gives both mosaics and the
     * sharers stack the same Picasso and sets the topics view to two lines.
     */
    fun setup(
        languageProvider: LanguageProvider,
        picasso: Picasso,
        socialNetworksAvailable: List<SocialNetworkSetting>
    ) {
        this.languageProvider = languageProvider
        this.linkMosaic.initPicasso(picasso)
        this.mediaListMosaic.initPicasso(picasso)

        this.socialNetworksAvailable = socialNetworksAvailable
        this.sharersView.setPicasso(picasso)

        this.topicsView.setMode(TagGroupView.TagGroupMode.TWO_LINES)
    }

    companion object FACTORY {

        /**
         * Inflated without attaching, since RecyclerView attaches rows itself.
         */
        fun create(parent: ViewGroup): DashboardItemViewHolder {
            return DashboardItemViewHolder(
                LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.item_social_dashboard, parent, false)
            )
        }
    }
}
