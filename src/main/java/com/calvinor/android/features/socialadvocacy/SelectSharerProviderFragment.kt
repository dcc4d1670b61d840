/*
 * Shows a menu of share targets for one shareable content and hands the user's choice to a
 * ShareTargetListener. The content and listener that the caller sets are shown at once. The view
 * model, started once with the organization and the content id, then replaces the content with
 * each fetched Data result. Menu ids encode the target: 0 is the device share, and n is the
 * SocialNetworkData constant with ordinal n - 1.
 */
package com.calvinor.android.features.socialadvocacy

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import coil.ImageLoader
import com.clarins.inside.android.R
import com.calvinor.android.base.BaseOptionsFragment.MenuBuilder
import com.calvinor.android.base.BaseOptionsFragment.MenuItem2
import com.calvinor.android.base.BaseActivity
import com.calvinor.android.features.socialadvocacy.dashboard.ShareableContent
import com.calvinor.android.features.socialadvocacy.dashboard.ShareableContentResult
import com.calvinor.android.features.socialadvocacy.dashboard.ShareableContentState
import com.calvinor.android.features.socialadvocacy.dashboard.SocialNetworkData
import com.calvinor.android.tracking.TrackingManager
import javax.inject.Inject

/**
 * Bottom sheet that lets the user pick where a dashboard item is shared: each social network the
 * content can be shared to, then the device's own share sheet. The content is fetched again when
 * the sheet opens, so the networks follow the server's current sharing settings.
 */
class SelectSharerProviderFragment : InjectableFragment() {

    /**
     * The Boolean returned by either method decides who closes the sheet: false makes
     * onTargetClick call dismiss.
     */
    interface ShareTargetListener {
        /** Returns true when the listener dismisses the sheet itself once it has shared. */
        fun onShareTargetSelected(shareableContent: ShareableContent, socialNetworkId: String): Boolean

        /** Returns true when the listener dismisses the sheet itself once it has shared. */
        fun onContentShareSelected(shareableContent: ShareableContent): Boolean
    }

    @Inject
    lateinit var imageLoader: ImageLoader

    @Inject
    lateinit var trackingManager: TrackingManager

    private val viewModel by viewModels<SelectSharerProviderViewModel>()

    /**
     * Both are plain fields set by the caller, so they last only for this instance. While either
     * is null, a click does nothing.
     */
    private var shareTargetListener: ShareTargetListener? = null
    private var shareableContent: ShareableContent? = null

    fun setListener(listener: ShareTargetListener) {
        shareTargetListener = listener
    }

    fun setShareableContent(content: ShareableContent) {
        shareableContent = content
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        menuBuilder.itemClickListener = object : MenuBuilder.ItemClickListener {
            override fun onItemClick(view: View, item: MenuItem2?) {
                item?.let { onTargetClick(it.id) }
            }
        }
        // The passed content is shown straight away, so the menu is filled before the fetch
        // returns.
        shareableContent?.let { showTargets(it) }

        viewModel.state.observe(viewLifecycleOwner) { result ->
            if (result is ShareableContentResult.Data) {
                shareableContent = result.shareableContent
                showTargets(result.shareableContent)
            }
        }
        // Init is sent only on first creation. After recreation the retained view model keeps its
        // state, and LiveData hands its latest value to the new observer.
        if (savedInstanceState == null) {
            val organizationId = (requireActivity() as BaseActivity).requireOwner().organization.id
            // The !! throws if the fragment was built without create, since create is what puts
            // the content id into the arguments.
            viewModel.handleCommand(ShareableContentState.Init(organizationId, requireArguments().getString(ARG_CONTENT_ID)!!))
        }
    }

    /**
     * Keeps the networks that have sharing enabled, in the content's order, and drops any whose id
     * matches no SocialNetworkData key.
     */
    private fun sharingNetworks(content: ShareableContent): List<SocialNetworkData> =
        content.resolvedSocialNetworks.filter { it.sharingEnabled }
            .mapNotNull { network -> SocialNetworkData.values().firstOrNull { it.key == network.socialNetworkId } }

    private fun showTargets(content: ShareableContent) {
        val networks = sharingNetworks(content).map {
            // Ids are ordinal + 1 so that 0 stays free for the native share; for example, ordinal
            // 2 gives id 3.
            MenuItem2.create(it.ordinal + 1, it.iconRes, it.nameRes, null)
        }
        val nativeShare = MenuItem2.create(ID_NATIVE_SHARE, R.drawable.ic_post_details_menu_share, R.string.ui_share_default_title, null)
        menuBuilder.setItems(networks + nativeShare)
    }

    private fun onTargetClick(id: Int) {
        val content = shareableContent ?: return
        val listener = shareTargetListener ?: return
        val dismissedByListener = if (id == ID_NATIVE_SHARE) {
            listener.onContentShareSelected(content)
        } else {
            // Reverses the encoding from showTargets: id 3 reads values()[2].
            listener.onShareTargetSelected(content, SocialNetworkData.values()[id - 1].key)
        }
        if (!dismissedByListener) dismiss()
    }

    companion object FACTORY {
        private const val ARG_CONTENT_ID = "arg:contentId"
        private const val ID_NATIVE_SHARE = 0

        fun create(shareableContent: ShareableContent) = SelectSharerProviderFragment().apply {
            arguments = bundleOf(ARG_CONTENT_ID to shareableContent.id)
        }
    }
}
