/*
 * Runs a media picker in three parts: a category list in R.id.content, a file explorer that
 * replaces it when a category is chosen, and a cart fragment inside a bottom sheet at media_cart.
 * Listeners are set on creation and again after every back-stack change, because fragments the
 * system restores come back without them. The bottom sheet state and the cart's isExpanded are
 * kept in step in both directions, and the expanded flag is saved and restored across recreation.
 * When the cart inserts files, they are returned as the result extra with every file marked
 * uploaded, and the activity finishes.
 */
package com.calvinor.android.features.attachment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.calvinor.android.features.attachment.model.FileExplorerQuery
import com.calvinor.android.features.attachment.model.DocumentCategory
import com.calvinor.android.features.attachment.model.LocalizedDocument
import com.calvinor.android.features.attachment.model.MediaFilter
import com.clarins.inside.android.R

class MediaPickerActivity : MediaPickerActivityBase() {

    companion object {
        @JvmStatic
        fun newIntent(context: Context, documentType: MediaFilter, instanceId: String): Intent {
            val intent = Intent(context, MediaPickerActivity::class.java)
            intent.putExtra("com.clarins.inside.android.extra.documentType", documentType.name)
            intent.putExtra("com.clarins.inside.android.extra.instanceId", instanceId)
            return intent
        }
    }

    private lateinit var documentType: MediaFilter

    private lateinit var instanceId: String

    private lateinit var mediaCart: View

    private lateinit var contentOverlay: View

    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>

    private lateinit var cartFragment: MediaPickerCartFragment

    /**
     * Null until a category is chosen, and set back to null by the back-stack listener once no
     * explorer fragment remains.
     */
    private var fileExplorerFragment: FileExplorerFragment? = null

    private val categoryListener = CategoryListener()

    private val fileExplorerListener = FileExplorerListener()

    /**
     * Back is handled in order: an open or moving sheet is collapsed first, then the explorer may
     * consume the press, and only then does the base class decide.
     */
    override fun canHandleBack(): Boolean {
        return when {
            bottomSheetBehavior.state != BottomSheetBehavior.STATE_COLLAPSED -> {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                true
            }
            fileExplorerFragment?.onBackPressed() == true -> true
            else -> super.canHandleBack()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.clarins.inside.android.R.layout.activity_mediapicker)

        // requireNotNull throws if the extra is missing, and valueOf throws
        // IllegalArgumentException for an unknown name.
        documentType = requireNotNull(intent.getStringExtra("com.clarins.inside.android.extra.documentType"))
            .let(MediaFilter::valueOf)

        instanceId = requireNotNull(intent.getStringExtra("com.clarins.inside.android.extra.instanceId"))

        supportFragmentManager.apply {
            // Re-attach the listeners to the fragments present after each back stack change
            addOnBackStackChangedListener {
                fragments?.forEach { fragment ->
                    when (fragment) {
                        is CategoryListFragment -> fragment.listener = categoryListener
                        is FileExplorerFragment -> fragment.callback = fileExplorerListener
                    }
                }

                // After the explorer is popped, the reference is cleared so that canHandleBack
                // stops sending presses to a removed fragment.
                if (fragments.count { it is FileExplorerFragment } == 0) {
                    fileExplorerFragment = null
                }
            }

            // On recreation the fragment manager has already restored the tagged list, so it is
            // reused rather than added twice. The listener is set in both cases.
            val existingCategoryListFragment = findFragmentByTag("frag:categoryList")
            (existingCategoryListFragment as CategoryListFragment?
                ?: CategoryListFragment.newInstance(documentType, instanceId).also {
                    beginTransaction()
                        .add(R.id.content, it, "frag:categoryList")
                        .commit()
                }).also {
                it.listener = categoryListener
            }

            // The explorer is only looked up here, never created. It exists only when it was
            // restored from a back stack entry.
            fileExplorerFragment = (supportFragmentManager.findFragmentByTag("frag:fileExplorer") as FileExplorerFragment?)
                ?.also { it.callback = fileExplorerListener }

            cartFragment = (findFragmentByTag("frag:cart") as MediaPickerCartFragment?
                ?: MediaPickerCartFragment.create().also {
                    beginTransaction()
                        .replace(com.clarins.inside.android.R.id.media_cart, it, "frag:cart")
                        .commit()
                })
        }

        mediaCart = findViewById(com.clarins.inside.android.R.id.media_cart)
        contentOverlay = findViewById(com.clarins.inside.android.R.id.content_overlay)
        // BottomSheetBehavior.from throws unless media_cart's layout params carry a
        // BottomSheetBehavior.
        bottomSheetBehavior = BottomSheetBehavior.from(mediaCart)
        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // The overlay fades in with the sheet, from alpha 0 when collapsed to 1 when fully
                // expanded.
                contentOverlay.alpha = slideOffset

                // The flag flips at the halfway point and is written only when it changes. A drag
                // from 0.4 to 0.6 sets it true once.
                if (!cartFragment.isExpanded && slideOffset > 0.5f) {
                    cartFragment.isExpanded = true
                } else if (cartFragment.isExpanded && slideOffset < 0.5f) {
                    cartFragment.isExpanded = false
                }
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Only the settled states fix the final value. Dragging and settling leave it as
                // onSlide last set it.
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> cartFragment.isExpanded = true
                    BottomSheetBehavior.STATE_COLLAPSED -> cartFragment.isExpanded = false
                }
            }
        })
        // A tap on the cart header moves the sheet, and the sheet's callbacks then update
        // isExpanded.
        cartFragment.listener = (object : MediaPickerCartFragment.CartListener {
            override fun onHeaderToggled(expanded: Boolean) {
                bottomSheetBehavior.state = if (expanded) {
                    BottomSheetBehavior.STATE_EXPANDED
                } else {
                    BottomSheetBehavior.STATE_COLLAPSED
                }
            }

            override fun onFilesInserted(selectedDocuments: List<LocalizedDocument.FileDocument>) {
                val intent = Intent().apply {
                    // copy builds new documents whose files all have isUploaded set to true, and
                    // these are returned as an array under the selectedDocuments extra.
                    val selectedDocumentsWithUploadState = selectedDocuments.map { document ->
                        document.copy(
                            documentFiles = document.documentFiles.mapValues { (_, file) ->
                                file.copy(isUploaded = true)
                            }
                        )
                    }

                    putExtra(
                        "com.clarins.inside.android.extra.selectedDocuments",
                        selectedDocumentsWithUploadState.toTypedArray()
                    )
                }

                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })
    }

    /**
     * This runs after onCreate, so cartFragment and bottomSheetBehavior are already set. A missing
     * key leaves the sheet collapsed.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        savedInstanceState.let {
            val cartIsExpanded = it.getBoolean("state:cartState", false)

            cartFragment.isExpanded = cartIsExpanded
            bottomSheetBehavior.state = if (cartIsExpanded) {
                BottomSheetBehavior.STATE_EXPANDED
            } else {
                BottomSheetBehavior.STATE_COLLAPSED
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putBoolean("state:cartState", cartFragment.isExpanded)
    }

    private inner class CategoryListener : CategoryListFragment.Listener {
        override fun onCategorySelected(category: DocumentCategory) {
            showFileExplorer(category)
        }

        override fun onClose() {
            // Closing the category list is handled the same way as a back press.
            onBackPressed()
        }
    }

    /**
     * replace takes the category list off screen, and addToBackStack lets a pop bring it back.
     */
    private fun showFileExplorer(category: DocumentCategory) {
        val fileExplorer = FileExplorerFragment.newInstance(
            FileExplorerQuery.Category(category, documentType)
        ).apply {
            callback = fileExplorerListener
        }

        supportFragmentManager.beginTransaction()
            .replace(R.id.content, fileExplorer, "frag:fileExplorer")
            .addToBackStack("frag:fileExplorer")
            .commit()

        fileExplorerFragment = fileExplorer
    }

    private inner class FileExplorerListener : FileExplorerFragment.Callback {
        override fun onClose() {
            // The pop returns to the category list, and the back-stack listener then clears
            // fileExplorerFragment.
            supportFragmentManager.popBackStack()
        }
    }
}
