/*
 * Click listener for a list of attached documents that ignores every click; because the
 * constructor is internal, only code in the same module can create it.
 */
package com.calvinor.android.features.community.savepost

import com.calvinor.android.features.attachment.model.LocalizedDocument
import com.calvinor.android.features.attachment.widget.DocumentFileView
import com.calvinor.android.features.attachment.widget.DocumentFilesListView

class DocumentFileListener internal constructor() : DocumentFilesListView.ItemClickListener {

    override fun onItemClick(view: DocumentFileView, localizedDocumentFile: LocalizedDocument.FileDocument) {
        // Clicks on attached files do nothing here.
    }
}
