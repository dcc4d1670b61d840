/*
 * Handles save-post actions that add documents. A locally picked file becomes a one-file document,
 * which is forwarded down the chain at once and then handed to the upload launcher; on success,
 * the callback dispatches the uploaded result back into the store. Files from the media picker are
 * forwarded one update per file without any upload, and every other action passes through
 * unchanged. The class is itself the middleware function, so invoke only delegates to process.
 */
package com.calvinor.android.features.community.savepost.middleware

import com.calvinor.android.common2.IdentifierGenerator
import com.calvinor.android.common2.LocalizedString
import com.calvinor.android.common3.Store
import com.calvinor.android.features.attachment.model.DocumentFile
import com.calvinor.android.features.attachment.model.LocalizedDocument
import com.calvinor.android.features.attachment.domain.DocumentUploadLauncher
import com.calvinor.android.features.attachment.domain.DocumentUploadTask
import com.calvinor.android.features.attachment.domain.DocumentUploadTask.DocumentUploadParams
import com.calvinor.android.features.community.savepost.action.SavePostAction
import com.calvinor.android.features.community.savepost.action.SavePostDependencies
import com.calvinor.android.features.community.savepost.action.SavePostState
import com.calvinor.android.features.community.savepost.action.UpdateFileAction
import com.calvinor.android.usecase.SimpleTask.SimpleCallback

class FileAttachmentMiddleware(private val fileUserCase: DocumentUploadLauncher) :
    (SavePostDependencies, Store<SavePostState, SavePostDependencies>, (SavePostDependencies) -> Unit) -> Unit {

    /**
     * Holds the store so an upload that finishes later can dispatch through the whole store rather
     * than the chain's next. On error it dispatches nothing, so nothing replaces the entry
     * forwarded before the upload began.
     */
    class FileUploadCallback(
        private val store: Store<SavePostState, SavePostDependencies>
    ) : SimpleCallback<DocumentUploadTask.DocumentUploadResult> {

        override fun onSuccess(response: DocumentUploadTask.DocumentUploadResult) {
            // Dispatching on the store sends the result through every middleware again, including
            // this one, where UpdateFileAction falls to the else branch and is forwarded.
            store.dispatch(UpdateFileAction(response.result))
        }

        override fun onError(error: String) {
            // Upload failures are ignored.
        }
    }

    private fun createCallback(store: Store<SavePostState, SavePostDependencies>) =
        FileUploadCallback(store)

    fun process(
        action: SavePostDependencies,
        store: Store<SavePostState, SavePostDependencies>,
        next: (SavePostDependencies) -> Unit
    ) {
        when (action) {
            is SavePostAction.AddLocalFile -> {
                // Read before the action goes down the chain, so the id is the one in state when
                // the file was added.
                val instanceId = store.currentState().instanceId
                val name = action.name
                // Only the language, name, the type string and the URI string are filled; every
                // other position stays null or false.
                val file = DocumentFile(
                    null, null, false, action.language, null, name, null,
                    "document", action.uri.toString(), null, null
                )
                val fileInfo = LocalizedDocument.FileDocument.newBuilder().apply {
                    // A fresh id for each add means picking the same file twice yields two
                    // separate documents.
                    setId(IdentifierGenerator.generate())
                    setInstanceId(instanceId)
                    addDocumentFile(file)
                    // A null, empty or whitespace-only name leaves the document without a
                    // localized name; for example, a name of "  " skips this block.
                    if (!name.isNullOrBlank()) {
                        val localizedName = LocalizedString.builder()
                            .addTranslation(action.language, name).build()
                        setName(localizedName)
                    }
                }.build()
                // Forwarded before the upload starts so the file appears immediately; the upload
                // callback later dispatches the uploaded version.
                next(UpdateFileAction(fileInfo))
                fileUserCase.upload(DocumentUploadParams(fileInfo), createCallback(store))
            }

            is SavePostAction.AddMediaPickerFiles -> {
                // An empty list forwards nothing, and the AddMediaPickerFiles action itself is
                // never passed on.
                action.files.forEach { file ->
                    next(UpdateFileAction(file))
                }
            }

            else -> next(action)
        }
    }

    override fun invoke(
        action: SavePostDependencies,
        store: Store<SavePostState, SavePostDependencies>,
        next: (SavePostDependencies) -> Unit
    ) = process(action, store, next)
}
