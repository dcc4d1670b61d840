/*
 * Shows an options menu for community details whose homepage item calls homepageListener and then
 * dismisses the menu. Items come from OptionsMenuItems.getOptions() and are set after the click
 * listener.
 */
package com.calvinor.android.features.community.ui.details

import android.os.Bundle
import android.view.View
import com.clarins.inside.android.R
import com.calvinor.android.base.BaseOptionsFragment
import com.calvinor.android.base.BaseOptionsFragment.MenuBuilder.ItemClickListener
import com.calvinor.android.base.BaseOptionsFragment.MenuItem2
import com.calvinor.android.tracking.TrackingScreenData

class CommunityDetailsMenuFragment : BaseOptionsFragment() {

    /**
     * Set by the caller; while null, choosing homepage only dismisses the menu.
     */
    var homepageListener: CommunityDetailsMenuFragment.OnHomepageSelectedListener? = null

    override val screenState = TrackingScreenData("community_details_menu")

    companion object {
        fun create() = CommunityDetailsMenuFragment()
    }

    interface OnHomepageSelectedListener {
        fun onHomepageSelected()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        menuBuilder.run {
            itemClickListener = object : ItemClickListener {
                override fun onItemClick(view: View, item: MenuItem2?) {
                    // Any other id, or a null item, throws IllegalStateException, so every item
                    // from OptionsMenuItems.getOptions() needs a branch here.
                    when (item?.id) {
                        R.id.item_community_details_options_homepage -> {
                            homepageListener?.onHomepageSelected()
                            dismiss()
                        }

                        else ->
                            error("Item with label=${item?.getLabel(requireContext())} not managed")
                    }
                }
            }

            setItems(OptionsMenuItems.getOptions())
        }
    }
}
