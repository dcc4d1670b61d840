/*
 * Shows a two-entry options menu and passes the user's choice to an optional ChooserListener
 * before closing itself. onViewCreated attaches a click handler to the base class's menu builder,
 * then gives it the shared item list. Each handled click calls the matching listener method and
 * then dismiss(). Every item id in chooserItems needs a branch in the click handler, or clicking
 * that item throws.
 */
package com.calvinor.android.features.attachment

import android.os.Bundle
import android.view.View
import com.clarins.inside.android.R
import com.calvinor.android.base.BaseOptionsFragment
import com.calvinor.android.base.BaseOptionsFragment.MenuBuilder
import com.calvinor.android.base.BaseOptionsFragment.MenuItem2
import com.calvinor.android.tracking.TrackingScreenData

class FilePickerChooserFragment : BaseOptionsFragment() {

    interface ChooserListener {
        fun onMediaPickerSelected()
        fun onFileExplorerSelected()
    }

    /**
     * Set by the caller. When it is null, a click still dismisses the chooser, but nothing is
     * notified.
     */
    var chooserListener: ChooserListener? = null

    private val trackingScreenData = TrackingScreenData("file_picker_chooser")

    override val screenState get() = trackingScreenData

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val builder = menuBuilder
        builder.itemClickListener = object : MenuBuilder.ItemClickListener {
            override fun onItemClick(view: View, item: MenuItem2?) {
                // A null item gives a null id, which falls to the else branch and throws.
                when (item?.id) {
                    R.id.item_file_explorer -> {
                        chooserListener?.onFileExplorerSelected()
                        dismiss()
                    }
                    R.id.item_media_picker -> {
                        chooserListener?.onMediaPickerSelected()
                        dismiss()
                    }
                    else -> throw IllegalStateException("Item with label=${item?.getLabel(requireContext())} not managed")
                }
            }
        }

        builder.setItems(chooserItems)
    }

    companion object {

        /**
         * Built once in the companion and shared by every instance. Each id here must be one that
         * onItemClick handles.
         */
        private val chooserItems: List<MenuItem2> = listOf(
            MenuItem2.factory.create(
                R.id.item_file_explorer,
                R.drawable.ic_file_explorer,
                R.string.ui_filePickerChooser_attachFileExplorer,
                null
            ),
            MenuItem2.factory.create(
                R.id.item_media_picker,
                R.drawable.ic_media_picker_file,
                R.string.ui_filePickerChooser_attachMediaPickerFile,
                null
            )
        )

        @JvmStatic
        fun newInstance() = FilePickerChooserFragment()
    }
}
