/*
 * Keeps a cart of selected file documents and publishes it through LiveData. Each command passed
 * to onCommand edits an id-keyed map, and then a new CartSelectedDocuments built from that map
 * becomes the value. The Factory builds the view model with no dependencies.
 */
package com.calvinor.android.features.attachment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.calvinor.android.features.attachment.model.CartSelectedDocuments
import com.calvinor.android.features.attachment.model.FileSelectionAction
import com.calvinor.android.features.attachment.model.LocalizedDocument

/**
 * View model of the cart of selected documents.
 */
class CartViewModel : ViewModel() {

    private val mutableState: MutableLiveData<CartSelectedDocuments> = MutableLiveData()

    /** State of the selected documents. */
    val stateLiveData: LiveData<CartSelectedDocuments>
        get() = mutableState

    /**
     * Keyed by file id, so selecting the same file twice keeps one entry (the later one), and
     * unselecting an absent id changes nothing.
     */
    private val items = mutableMapOf<String, LocalizedDocument.FileDocument>()

    /**
     * Update state with new commands.
     */
    fun onCommand(command: FileSelectionAction) {
        when (command) {
            FileSelectionAction.Empty -> items.clear()
            is FileSelectionAction.Select -> items[command.file.id] = command.file
            is FileSelectionAction.Unselect -> items.remove(command.file.id)
        }
        // Publishes after every command, even when the map is unchanged; setting value directly
        // requires the main thread.
        mutableState.value = CartSelectedDocuments(items)
    }

    /**
     * Factory of the [CartViewModel].
     */
    class Factory : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return CartViewModel() as T
        }
    }
}
