/*
 * Handles actions that add images to a post. A locally picked image becomes a one-file document
 * that is forwarded at once and then goes through two chained uploads. The media upload's result
 * is passed to the document upload, and only that second result is dispatched to the store as an
 * image update. Images from the media picker are forwarded one update each with no upload, and
 * other actions pass through unchanged. A failure at either upload step dispatches nothing.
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
import com.calvinor.android.features.attachment.domain.MediaUploadLauncher
import com.calvinor.android.features.attachment.domain.MediaUploadTask
import com.calvinor.android.features.attachment.domain.MediaUploadTask.MediaUploadParams
import com.calvinor.android.features.community.savepost.action.SavePostAction
import com.calvinor.android.features.community.savepost.action.SavePostDependencies
import com.calvinor.android.features.community.savepost.action.SavePostState
import com.calvinor.android.features.community.savepost.action.UpdateImageAction
import com.calvinor.android.usecase.SimpleTask.SimpleCallback

class ImageAttachmentMiddleware(private val fileUserCase: DocumentUploadLauncher,
                                private val imageUserCase: MediaUploadLauncher
) : (SavePostDependencies, Store<SavePostState, SavePostDependencies>, (SavePostDependencies) -> Unit) -> Unit {

    /**
     * Receives the document upload result, which is the last step of the chain started for a local
     * image. It dispatches that result through the whole store, where UpdateImageAction reaches
     * this middleware's else branch and is forwarded.
     */
    class ImageUploadCallback(
        private val store: Store<SavePostState, SavePostDependencies>
    ) : SimpleCallback<DocumentUploadTask.DocumentUploadResult> {

        override fun onSuccess(response: DocumentUploadTask.DocumentUploadResult) {
            store.dispatch(UpdateImageAction(response.result))
        }

        override fun onError(error: String) {
            // Upload failures are ignored.
        }
    }

    /**
     * Each call builds a new callback bound to the given store.
     */
    private fun createFileCallback(store: Store<SavePostState, SavePostDependencies>) =
        ImageUploadCallback(
            store
        )

    /**
     * This callback is the first step of the chain. On success, the media upload's document is fed
     * to the document upload instead of being dispatched, so the store sees no update from this
     * step.
     */
    private fun createImageCallback(store: Store<SavePostState, SavePostDependencies>) =
        object : SimpleCallback<MediaUploadTask.MediaUploadResult> {

            override fun onSuccess(response: MediaUploadTask.MediaUploadResult) {
                // Whatever document the media step returns is exactly what the document upload
                // sends.
                uploadFile(response.result, store)
            }

            override fun onError(error: String) {
                // Upload failures are ignored.
            }
        }

    private fun uploadFile(file: LocalizedDocument.FileDocument, store: Store<SavePostState, SavePostDependencies>) {
        fileUserCase.upload(DocumentUploadParams(file), createFileCallback(store))
    }

    fun process(
        action: SavePostDependencies,
        store: Store<SavePostState, SavePostDependencies>,
        next: (SavePostDependencies) -> Unit
    ) {
        when (action) {
            is SavePostAction.AddLocalImage -> {
                // Read before forwarding, so the id is the one in state when the image is added.
                val instanceId = store.currentState().instanceId
                val name = action.name
                // The same shape as a local file, differing only in the "image" type string; every
                // unlisted position stays null or false.
                val file = DocumentFile(
                    null, null, false, action.language, null, name, null,
                    "image", action.uri.toString(), null, null
                )
                val fileInfo = LocalizedDocument.FileDocument.newBuilder().apply {
                    setId(IdentifierGenerator.generate())
                    setInstanceId(instanceId)
                    addDocumentFile(file)
                    // A null, empty or whitespace-only name leaves the document unnamed; for
                    // example, "  " skips this block.
                    if (!name.isNullOrBlank()) {
                        val localizedName = LocalizedString.builder()
                            .addTranslation(action.language, name).build()
                        setName(localizedName)
                    }
                }.build()
                // Forwarded before any upload so the image shows immediately; a later
                // UpdateImageAction from the chain carries the uploaded version.
                next(UpdateImageAction(fileInfo))
                // Starts the media upload, whose success triggers the document upload in
                // uploadFile.
                imageUserCase.upload(MediaUploadParams(fileInfo), createImageCallback(store))
            }
            is SavePostAction.AddMediaPickerImages -> {
                // Picker images are already documents, so no upload is started for them, and an
                // empty list forwards nothing.
                action.images.forEach { image ->
                    next(UpdateImageAction(image))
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
