/*
 * Shows a fixed menu of three video sources and reports the user's choice. onViewCreated installs
 * a click handler that maps the tapped item's id to one Listener method and then dismisses the
 * dialog. It then loads the items from the companion's menuItems, which are built once and shared
 * by every instance. An item outside those three ids, or a null item, throws
 * IllegalStateException.
 */
package com.calvinor.android.features.attachment

import android.os.Bundle
import android.view.View
import com.clarins.inside.android.R
import com.calvinor.android.base.BaseOptionsFragment
import com.calvinor.android.base.BaseOptionsFragment.MenuBuilder
import com.calvinor.android.base.BaseOptionsFragment.MenuItem2
import com.calvinor.android.tracking.TrackingScreenData

/**
 * Asks the user where to get a video from: gallery, media picker or camera.
 */
class VideoPickerChooserFragment : BaseOptionsFragment() {

    /**
     * When this is null, tapping a known item still dismisses the menu without reporting the
     * choice.
     */
    var listener: Listener? = null

    /**
     * Every instance reports the same screen name for tracking.
     */
    private val tracker = TrackingScreenData("video_picker_chooser")

    override val screenState: TrackingScreenData get() = tracker

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The click handler is installed before the items are set, so taps on any item are routed
        // through it.
        menuBuilder.itemClickListener = object : MenuBuilder.ItemClickListener {
            override fun onItemClick(view: View, item: MenuItem2?) {
                // A null item gives a null id, which falls through to the throwing branch.
                when (item?.id) {
                    R.id.item_video_gallery -> {
                        listener?.onVideoGalleryClicked()
                        dismiss()
                    }
                    R.id.item_media_picker -> {
                        listener?.onMediaPickerClicked()
                        dismiss()
                    }
                    R.id.item_take_video -> {
                        listener?.onTakeVideoClicked()
                        dismiss()
                    }
                    else -> throw IllegalStateException("Item with label=${item?.getLabel(requireContext())} not managed")
                }
            }
        }

        // The same shared list is handed to every instance, so its ids must match the three
        // branches above.
        menuBuilder.setItems(menuItems)
    }

    companion object {

        /**
         * The list order here is the display order: gallery, media picker, camera.
         */
        private val menuItems = listOf(
                MenuItem2.create(id = R.id.item_video_gallery, iconResId = R.drawable.ic_video_gallery, labelResId = R.string.ui_videoPickerChooser_attachVideoGallery, null),
                MenuItem2.create(id = R.id.item_media_picker, iconResId = R.drawable.ic_media_picker_video, labelResId = R.string.ui_videoPickerChooser_attachMediaPickerVideo, null),
                MenuItem2.create(id = R.id.item_take_video, iconResId = R.drawable.ic_take_video, labelResId = R.string.ui_videoPickerChooser_attachTakeVideo, null)
        )

        /**
         * A utility function to provide instances of VideoPickerChooserFragment
         */
        @JvmStatic
        fun newInstance() = VideoPickerChooserFragment()
    }

    /**
     * The host implements this to start the chosen flow. Each method is called once per tap, just
     * before the menu closes.
     */
    interface Listener {
        fun onMediaPickerClicked()
        fun onVideoGalleryClicked()
        fun onTakeVideoClicked()
    }
}
