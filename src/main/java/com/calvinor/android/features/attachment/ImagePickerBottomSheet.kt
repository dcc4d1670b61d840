/*
 * Shows a bottom sheet of attachment choices (image, video, file, link), with each choice present
 * only if its flag was passed in. newInstance stores the four flags in the fragment arguments, and
 * onCreate reads them back. onViewCreated gives the enabled subset of the shared menu items to the
 * inherited menuBuilder and installs a click handler. A tap calls the matching Listener method, if
 * a listener is set, and then dismisses the sheet.
 */
package com.calvinor.android.features.attachment

import android.os.Bundle
import android.view.View
import com.clarins.inside.android.R
import com.calvinor.android.base.BaseOptionsFragment
import com.calvinor.android.base.BaseOptionsFragment.MenuBuilder
import com.calvinor.android.base.BaseOptionsFragment.MenuItem2
import com.calvinor.android.tracking.TrackingScreenData

class ImagePickerBottomSheet : BaseOptionsFragment() {

    companion object {

        /**
         * The flags travel in the arguments Bundle rather than in fields, so they are still there
         * when the system recreates the fragment and onCreate reads them again.
         */
        @JvmStatic
        fun newInstance(
            isImageAttachmentEnabled: Boolean,
            isVideoAttachmentEnabled: Boolean,
            isFileAttachmentEnabled: Boolean,
            isLinkAttachmentEnabled: Boolean
        ): ImagePickerBottomSheet {
            return ImagePickerBottomSheet().apply {
                arguments = Bundle().apply {
                    putBoolean("arg:imageEnabled", isImageAttachmentEnabled)
                    putBoolean("arg:videoEnabled", isVideoAttachmentEnabled)
                    putBoolean("arg:fileEnabled", isFileAttachmentEnabled)
                    putBoolean("arg:linkEnabled", isLinkAttachmentEnabled)
                }
            }
        }
        /**
         * These items live in the companion and are shared by every instance. The click handler
         * matches the tapped item against these same objects, so the list given to setItems must
         * be built from them.
         */
        private val imageAction = MenuItem2.create(
            R.id.attachment_picker_image,
            R.drawable.ic_attach_image,
            R.string.ui_attachmentTypePicker_attachImage,
            null,
        )
        private val videoAction = MenuItem2.create(
            R.id.attachment_picker_video,
            R.drawable.ic_attach_video,
            R.string.ui_attachmentTypePicker_attachVideo,
            null,
        )
        private val fileAction = MenuItem2.create(
            R.id.attachment_picker_file,
            R.drawable.ic_attach_file,
            R.string.ui_attachmentTypePicker_attachFile,
            null,
        )
        private val linkAction = MenuItem2.create(
            R.id.attachment_picker_link,
            R.drawable.ic_attach_link,
            R.string.ui_attachmentTypePicker_attachLink,
            null,
        )
    }

    interface Listener {
        fun onImageClicked()
        fun onVideoClicked()
        fun onFileClicked()
        fun onLinkClicked()
    }

    /**
     * Not kept in the arguments: after recreation it stays null until the host sets it again, and
     * a tap then only dismisses the sheet.
     */
    var listener: Listener? = null

    private var isImageAttachmentEnabled: Boolean = false
    private var isVideoAttachmentEnabled: Boolean = false
    private var isFileAttachmentEnabled: Boolean = false
    private var isLinkAttachmentEnabled: Boolean = false
    override val screenState = TrackingScreenData("attachment_type_picker")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // requireArguments throws if the fragment was built without newInstance. A missing key
        // reads as false, which hides that choice.
        with(requireArguments()) {
            isImageAttachmentEnabled = getBoolean("arg:imageEnabled", false)
            isVideoAttachmentEnabled = getBoolean("arg:videoEnabled", false)
            isFileAttachmentEnabled = getBoolean("arg:fileEnabled", false)
            isLinkAttachmentEnabled = getBoolean("arg:linkEnabled", false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val builder = menuBuilder.apply {
            itemClickListener = object : MenuBuilder.ItemClickListener {
                override fun onItemClick(view: View, item: MenuItem2?) {
                    // A null item, or any item other than the four shared ones, falls to the else
                    // branch and throws with the item's label.
                    when (item) {
                        imageAction -> {
                            listener?.onImageClicked()
                            dismiss()
                        }
                        videoAction -> {
                            listener?.onVideoClicked()
                            dismiss()
                        }
                        fileAction -> {
                            listener?.onFileClicked()
                            dismiss()
                        }
                        linkAction -> {
                            listener?.onLinkClicked()
                            dismiss()
                        }
                        else -> throw IllegalStateException("Item with label=${item?.getLabel(requireContext())} not managed")
                    }
                }
            }
        }

        // listOfNotNull drops the disabled choices and keeps the order image, video, file, link.
        // For example, with only video and link enabled the sheet shows two rows, and with every
        // flag false it gets an empty list.
        builder.setItems(
            listOfNotNull(
                imageAction.takeIf { isImageAttachmentEnabled },
                videoAction.takeIf { isVideoAttachmentEnabled },
                fileAction.takeIf { isFileAttachmentEnabled },
                linkAction.takeIf { isLinkAttachmentEnabled },
            )
        )
    }
}
