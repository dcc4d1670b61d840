/*
 * Shows one file explorer for a widget or folder selection passed in as a parcelable extra. On
 * first creation it turns the selection into a query and adds the explorer on the back stack. On
 * recreation it reuses the tagged fragment and sets its callback again, including after any
 * back-stack change. Back presses reach the explorer first, and closing the explorer finishes the
 * activity.
 */
package com.calvinor.android.features.attachment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calvinor.android.features.attachment.model.FileExplorerQuery
import com.calvinor.android.features.attachment.model.MediaFilter
import com.calvinor.android.features.attachment.model.PickerSelection
import com.clarins.inside.android.R

class WidgetFileListActivity : WidgetFileListActivityBase() {

    companion object {

        @JvmStatic
        fun newIntent(context: Context, widgetFileListQuery: PickerSelection): Intent {
            val intent = Intent(context, WidgetFileListActivity::class.java)
            intent.putExtra("com.clarins.inside.android.extra.widgetFileListQuery", widgetFileListQuery)
            return intent
        }
    }

    private lateinit var widgetFileListQuery: PickerSelection

    private var fileExplorerFragment: FileExplorerFragment? = null

    private val fileExplorerListener = FileExplorerListener()

    /**
     * The explorer gets the first chance to consume back, and the base class handles it otherwise.
     */
    override fun canHandleBack(): Boolean {
        return when {
            fileExplorerFragment?.onBackPressed() == true -> true
            else -> super.canHandleBack()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // requireNotNull throws if the selection extra is missing.
        widgetFileListQuery = requireNotNull(intent.getParcelableExtra("com.clarins.inside.android.extra.widgetFileListQuery"))

        supportFragmentManager.apply {
            // Re-attach the callback to the fragments present after each back stack change
            addOnBackStackChangedListener {
                fragments?.forEach { fragment ->
                    when (fragment) {
                        is FileExplorerFragment -> fragment.callback = fileExplorerListener
                    }
                }

                if (fragments.count { it is FileExplorerFragment } == 0) {
                    fileExplorerFragment = null
                }
            }

            fileExplorerFragment = (supportFragmentManager.findFragmentByTag("frag:fileExplorer") as FileExplorerFragment?)
                ?.also { it.callback = fileExplorerListener }

            // A restored explorer is kept as it is; a new one is added only when none was found,
            // which avoids a duplicate.
            if (fileExplorerFragment == null) {
                showFileExplorer(widgetFileListQuery)
            }
        }
    }

    private fun showFileExplorer(widgetFileListQuery: PickerSelection) {
        // The when covers Widget and Folder. A folder is always opened with MediaFilter.ALL, while
        // a widget passes its content id, widget id and title.
        val attachmentSource = when (widgetFileListQuery) {
            is PickerSelection.Widget -> FileExplorerQuery.Widget(
                widgetFileListQuery.contentId, widgetFileListQuery.widgetId, widgetFileListQuery.widgetTitle
            )
            is PickerSelection.Folder -> FileExplorerQuery.Folder(
                widgetFileListQuery.folder,
                MediaFilter.ALL
            )
        }

        val fileExplorer = FileExplorerFragment.newInstance(attachmentSource).apply {
            callback = fileExplorerListener
        }

        // Added to android.R.id.content instead of replacing it, and recorded under the same tag
        // that onCreate looks up.
        supportFragmentManager.beginTransaction()
            .add(android.R.id.content, fileExplorer, "frag:fileExplorer")
            .addToBackStack("frag:fileExplorer")
            .commit()

        fileExplorerFragment = fileExplorer
    }

    private inner class FileExplorerListener : FileExplorerFragment.Callback {
        override fun onClose() {
            // Closing ends the whole activity rather than popping the back stack.
            finish()
        }
    }
}
