package com.calvinor.android.ui.imagepicker

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import com.clarins.inside.android.R
import com.calvinor.android.base.BaseOptionsFragment
import com.calvinor.android.tracking.TrackingScreenData

/**
 * Bottom sheet offering to take a picture or to pick one from the gallery; closing it without a
 * choice is reported as a cancel, so the caller can answer whoever waits for the image.
 */
class ImagePickerChooserDialog : BaseOptionsFragment() {

    interface ImagePickerListener {
        fun onCameraSelected()
        fun onGallerySelected()
        fun onCancel()
    }

    var listener: ImagePickerListener? = null

    override val screenState = TrackingScreenData("image_picker_chooser")

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        menuBuilder.itemClickListener = object : MenuBuilder.ItemClickListener {
            override fun onItemClick(view: View, item: MenuItem2?) {
                when (item?.id) {
                    R.id.item_take_picture -> listener?.onCameraSelected()
                    R.id.item_image_gallery -> listener?.onGallerySelected()
                }
                dismiss()
            }
        }
        menuBuilder.setItems(
            listOf(
                MenuItem2.create(R.id.item_take_picture, R.drawable.ic_take_picture, R.string.ui_imagePickerChooser_attachTakePicture, null),
                MenuItem2.create(R.id.item_image_gallery, R.drawable.ic_image_gallery, R.string.ui_imagePickerChooser_attachImageGallery, null)
            )
        )
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listener?.onCancel()
    }

    companion object {
        fun newInstance() = ImagePickerChooserDialog()
    }
}
