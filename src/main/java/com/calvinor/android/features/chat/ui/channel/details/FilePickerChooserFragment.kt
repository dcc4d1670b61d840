/*
 * Shows a bottom options menu for attaching content to a conversation and forwards the chosen
 * entry to a listener. The constructor's mode picks which item list is installed once the view
 * exists, and the click handler maps each item id to one listener callback before dismissing. Ids
 * outside the three known items make the click handler throw.
 */
package com.calvinor.android.features.chat.ui.channel.details

import android.os.Bundle
import android.view.View
import com.clarins.inside.android.R
import com.calvinor.android.base.BaseOptionsFragment
import com.calvinor.android.base.BaseOptionsFragment.MenuBuilder
import com.calvinor.android.base.BaseOptionsFragment.MenuItem2
import com.calvinor.android.tracking.TrackingScreenData

/**
 * Mode defaults to Standard, which is also what a no-argument recreation gets.
 */
class FilePickerChooserFragment(private val mode: PickerMode = PickerMode.Standard) : BaseOptionsFragment() {

    /**
     * Fixed screen data returned by screenState for tracking.
     */
    private val pickerTag = TrackingScreenData("conversation_file_picker_chooser")
    /**
     * Set by the host after creation; when it is null, a click still dismisses the menu but
     * nothing is notified.
     */
    var listener: FilePickerListener? = null

    override val screenState: TrackingScreenData get() {
        return pickerTag
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Installed in onViewCreated, so clicks only work once the base fragment's menuBuilder is
        // ready.
        menuBuilder.itemClickListener = object : MenuBuilder.ItemClickListener {
            override fun onItemClick(v: View, itemData: MenuItem2?) {
                when (itemData?.id) {
                    R.id.item_image_gallery -> {
                        listener?.onImageGallerySelected()
                        // Dismissal follows the callback, so the listener runs while the fragment
                        // is still attached.
                        dismiss()
                    }
                    R.id.item_take_picture -> {
                        listener?.onTakePictureSelected()
                        dismiss()
                    }
                    R.id.item_file_explorer -> {
                        listener?.onFileExplorerSelected()
                        dismiss()
                    }
                    else -> {
                        // error throws IllegalStateException; a null itemData also lands here, and
                        // the label then prints as null.
                        error("Item with label=${itemData?.getLabel(requireContext())} not managed")
                    }
                }
            }
        }

        // The when is exhaustive over the sealed PickerMode, so adding a mode requires adding its
        // item list here.
        menuBuilder.setItems(
            when (mode) {
                PickerMode.Standard -> defaultItems
                PickerMode.Restricted -> restrictedItems
            },
        )
    }

    interface FilePickerListener {
        fun onTakePictureSelected()
        fun onFileExplorerSelected()
        fun onImageGallerySelected()
    }

    sealed class PickerMode {
        object Standard : PickerMode()
        object Restricted : PickerMode()
    }

    companion object {
        /**
         * Three entries whose ids match the click handler: gallery, camera and file explorer.
         */
        private val defaultItems = listOf(
            MenuItem2.create(
                id = R.id.item_image_gallery,
                iconResId = R.drawable.ic_media_picker_image_gallery,
                labelResId = R.string.ui_chat_conversation_imagePickerChooser_attachImageGallery,
                labelLength = null,
            ),
            MenuItem2.create(
                id = R.id.item_take_picture,
                iconResId = R.drawable.ic_take_picture,
                labelResId = R.string.ui_imagePickerChooser_attachTakePicture,
                labelLength = null,
            ),
            MenuItem2.create(
                id = R.id.item_file_explorer,
                iconResId = R.drawable.ic_attach_file,
                labelResId = R.string.ui_chat_conversation_imagePickerChooser_attachMediaPickerFile,
                labelLength = null,
            ),
        )

        /**
         * Same gallery and camera entries as defaultItems, without the file explorer, so
         * onFileExplorerSelected cannot be reached in Restricted mode.
         */
        private val restrictedItems = listOf(
            MenuItem2.create(
                id = R.id.item_image_gallery,
                iconResId = R.drawable.ic_media_picker_image_gallery,
                labelResId = R.string.ui_chat_conversation_imagePickerChooser_attachImageGallery,
                labelLength = null,
            ),
            MenuItem2.create(
                id = R.id.item_take_picture,
                iconResId = R.drawable.ic_take_picture,
                labelResId = R.string.ui_imagePickerChooser_attachTakePicture,
                labelLength = null,
            ),
        )

        /**
         * The mode is a constructor argument rather than a saved argument, so it is not restored
         * if the system recreates the fragment: the recreated one is Standard.
         */
        @JvmStatic
        fun create(pickerMode: PickerMode) = FilePickerChooserFragment(pickerMode)
    }
}
