/*
 * Checks LocalDocumentUploader against a recording MediaService. A FileDocument with one French
 * local file is uploaded once, from its content URI, in that language and under its own name, then
 * saved as a single media tied to the document's instance. The service logs every upload and every
 * save into two lists and answers with fixed ids, so the test can compare what was sent with what
 * came back.
 */
package com.calvinor.android.features.attachment.mapper

import android.net.Uri
import org.robolectric.RuntimeEnvironment
import com.calvinor.android.features.attachment.domain.MediaService
import com.calvinor.android.features.attachment.model.DocumentFile
import com.calvinor.android.features.attachment.model.DocumentListLoadResult
import com.calvinor.android.features.attachment.model.FileLoadResult
import com.calvinor.android.features.attachment.model.LocalizedDocument
import com.calvinor.android.features.attachment.model.MediaFilter
import com.calvinor.android.http.model.ApiMedia
import com.calvinor.android.http.model.ApiMediaFile
import com.calvinor.android.http.model.request.MediaSaveMultiRequest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Job 7, attach documents: a picked local file is uploaded in its language and saved as one media. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class LocalDocumentUploaderTest {

    private val uploads = mutableListOf<Triple<Uri, String, String?>>()
    private val saved = mutableListOf<MediaSaveMultiRequest.Media>()

    /**
     * Only uploadFile and saveMedia are expected to run; the folder and document-listing calls
     * throw, so any use of them fails the test.
     */
    private val service = object : MediaService {
        override fun uploadFile(uri: Uri, language: String, fileName: String?): ApiMediaFile {
            uploads += Triple(uri, language, fileName)
            // The server answers with a name different from the local one, so the later assertions
            // show that the saved media takes its name from the picked file, not from this
            // response.
            return ApiMediaFile(fileId = "f1", lang = language, name = "server-name", url = "https://files/f1")
        }

        override fun saveMedia(attachments: List<MediaSaveMultiRequest.Media>): List<ApiMedia> {
            saved += attachments
            return listOf(ApiMedia(_id = "m1"))
        }

        override fun getFolder(folderId: String): FileLoadResult = throw UnsupportedOperationException()
        override fun loadDocuments(folderId: String, filter: MediaFilter, searchTerm: String?, limit: Int,
                                   mimeTypes: List<String>?, cursor: String?): DocumentListLoadResult =
            throw UnsupportedOperationException()
    }

    @Test
    fun aPickedFileIsUploadedInItsLanguageAndSavedUnderItsName() {
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        val local = DocumentFile(null, null, false, "fr", "application/pdf", "rapport.pdf", null, null,
            "content://picked/1", null, null)
        val document = LocalizedDocument.FileDocument(id = "local-1", documentFiles = mapOf("fr" to local),
            instanceId = "instance-1")

        val result = LocalDocumentUploader(resolver, service).toLocalizedDocuments(listOf(document))

        // Exactly one upload, carrying the document file's URI, its language and its file name, in
        // that order.
        assertEquals(listOf(Triple(Uri.parse("content://picked/1"), "fr", "rapport.pdf")), uploads)
        val media = saved.single()
        assertEquals("instance-1", media.instanceId)
        assertEquals("rapport.pdf", media.mediaFiles.single().name)
        assertEquals("rapport.pdf", media.name?.getTranslation("fr"))
        // The returned list is what saveMedia gave back, so its only id is the service's m1.
        assertEquals("m1", result.single()._id)
    }
}
