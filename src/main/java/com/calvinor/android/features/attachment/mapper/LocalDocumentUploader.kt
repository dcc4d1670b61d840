/*
 * Fills in a local document's name and MIME type from the ContentResolver, and converts localized
 * documents into API documents. uploadAttachment only reads metadata and uploads nothing.
 * Uploading happens in toLocalizedDocuments, which calls buildMedia, then uploadDocumentFile for
 * each file, and finally saveMedia once for the whole batch.
 */
package com.calvinor.android.features.attachment.mapper

import android.content.ContentResolver
import android.net.Uri
import android.provider.OpenableColumns
import com.calvinor.android.common2.LocalizedString
import com.calvinor.android.cursor.CursorReader
import com.calvinor.android.cursor.CursorUtils
import com.calvinor.android.features.attachment.model.DocumentFile
import com.calvinor.android.features.attachment.model.LocalizedDocument
import com.calvinor.android.features.attachment.model.UploadMediaException
import com.calvinor.android.features.attachment.domain.DocumentUploader
import com.calvinor.android.features.attachment.domain.MediaService
import com.calvinor.android.http.model.ApiLocalizedDocument
import com.calvinor.android.http.model.ApiMediaFile
import com.calvinor.android.http.model.request.MediaSaveMultiRequest.Media

class LocalDocumentUploader(
    private val contentResolver: ContentResolver,
    private val mediaPickerRepository: MediaService
) : DocumentUploader {

    /**
     * Uploads a [DocumentFile] through [mediaPickerRepository] and blocks until the upload is done.
     *
     * @return the uploaded media file, named after [documentFile].
     */
    private fun uploadDocumentFile(documentFile: DocumentFile): ApiMediaFile {
        val fileName = documentFile.name
        val lang = documentFile.lang
        val displayUrl = documentFile.displayUrl
        val localUri = Uri.parse(displayUrl)

        return try {
            // The name returned by the service is replaced with the document's own name, which may
            // be null.
            mediaPickerRepository.uploadFile(
                localUri,
                lang,
                fileName
            ).copy(
                name = fileName
            )
        } catch (e: UploadMediaException) {
            // Rethrows with the file name, url and language of the failing file, passing the
            // original exception along.
            throw UploadMediaException.forFile(fileName, displayUrl, lang, e)
        }
    }

    /**
     * Example: with a blank name, a DISPLAY_NAME of "report.pdf" and a getType of
     * "application/pdf", the copy carries both values. An empty cursor, or a null or blank column,
     * falls back to documentFile.name.
     */
    override fun uploadAttachment(documentFile: DocumentFile): DocumentFile {
        val localUri = Uri.parse(documentFile.displayUrl)

        // Get displayName for local document
        val fileName = if (!documentFile.name.isNullOrBlank()) {
            documentFile.name
        } else {
            // query may return null, and moveToFirst is false for an empty cursor, so both cases
            // yield null here.
            contentResolver.query(localUri, DISPLAY_NAME_COLUMNS, null, null, null)
                ?.use { cursor ->
                    if (CursorUtils.moveToFirst(cursor)) {
                        CursorReader.readString(cursor, OpenableColumns.DISPLAY_NAME)
                    } else null
                }
                .takeIf { !it.isNullOrBlank() }
                ?: documentFile.name
        }

        // Get mime type for local document, default to text/plain if null or blank
        val mimeType = contentResolver.getType(localUri)
            ?.takeIf { it.isNotBlank() }
            ?: TEXT_MIME_TYPE

        // Only name and mimeType change, and url and upload state are copied as they were.
        return documentFile.copy(name = fileName, mimeType = mimeType)
    }

    override fun toLocalizedDocuments(localizedDocuments: List<LocalizedDocument>?): List<ApiLocalizedDocument> {
        // Null or empty input returns an empty list without calling mediaPickerRepository.
        if (localizedDocuments.isNullOrEmpty()) {
            return emptyList()
        }

        val alreadyUploadedDocuments: MutableList<ApiLocalizedDocument> = mutableListOf()
        val apiMediaToSave: MutableList<Media> = mutableListOf()

        /*
         * Folders, and files whose document files are all present, are converted directly.
         * Every other file becomes one Media built from its uploaded document files; these are
         * saved together and then converted to [ApiLocalizedDocument].
         */
        localizedDocuments.forEach { localizedDocument ->
            when (localizedDocument) {
                is LocalizedDocument.FolderDocument -> {
                    val apiLocalizedDocumentFromFolder = localizedDocument.toApiLocalizedDocumentFromFolder()
                    alreadyUploadedDocuments.add(apiLocalizedDocumentFromFolder)
                }
                is LocalizedDocument.FileDocument -> {
                    if (localizedDocument.allDocumentFilesPresent()) {
                        val apiLocalizedDocumentFromFile = localizedDocument.toApiLocalizedDocumentFromFile()
                        alreadyUploadedDocuments.add(apiLocalizedDocumentFromFile)
                    } else {
                        val apiMedia = buildMedia(localizedDocument)
                        apiMediaToSave.add(apiMedia)
                    }
                }
            }
        }

        if (apiMediaToSave.isNotEmpty()) {
            // Results are appended after the directly converted documents, so the output order can
            // differ from the input order.
            mediaPickerRepository.saveMedia(apiMediaToSave)
                .map {
                    it.toApiLocalizedDocument()
                }
                .also { uploadedDocuments ->
                    alreadyUploadedDocuments.addAll(uploadedDocuments)
                }
        }

        if (alreadyUploadedDocuments.isEmpty()) {
            // Reached only with a non-empty input that produced nothing, for example when
            // saveMedia returns an empty list.
            throw UploadMediaException("No ApiLocalizedDocument saved to Media Picker")
        }

        return alreadyUploadedDocuments
    }

    /**
     * Files are uploaded in sequence. If a later upload throws, the uploads already done are not
     * saved through saveMedia.
     */
    private fun buildMedia(localizedDocument: LocalizedDocument.FileDocument): Media {
        val documentFiles = localizedDocument.documentFiles
        if (documentFiles.isNullOrEmpty()) {
            throw UploadMediaException("Trying to upload a LocalizedDocument.File without any files")
        }

        val mediaFiles = mutableListOf<ApiMediaFile>()
        val mediaName = LocalizedString.builder()

        for ((_, attachment) in documentFiles) {
            mediaFiles.add(uploadDocumentFile(attachment))
            // Adds each file's name under that file's language, so the Media name is assembled
            // from the names of its files.
            mediaName.addTranslation(attachment.lang, attachment.name)
        }

        return Media(
            mediaFiles = mediaFiles,
            instanceId = requireNotNull(localizedDocument.instanceId),
            name = mediaName.build()
        )
    }

    companion object {
        /**
         * The projection asks only for the display name column, which is the one column
         * uploadAttachment reads.
         */
        private val DISPLAY_NAME_COLUMNS = arrayOf(OpenableColumns.DISPLAY_NAME)
        private const val TEXT_MIME_TYPE = "text/plain"
    }
}
