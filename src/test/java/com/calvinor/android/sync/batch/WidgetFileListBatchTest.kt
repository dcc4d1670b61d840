/*
 * Applies a file-list widget's document responses through WidgetFileListBatch to the registered
 * provider, then reads the document ids back through the resolver. A widget row is inserted first,
 * and the batch is applied twice for the same content and widget, the second time with a shorter
 * list.
 */
package com.calvinor.android.sync.batch

import android.content.ContentValues
import com.calvinor.android.http.model.ApiComponent
import com.calvinor.android.http.model.ApiLocalizedDocument
import com.calvinor.android.http.model.response.ApiWidgetFileListGetResponse
import com.calvinor.android.provider.CalviNorProvider
import com.calvinor.android.provider.ProviderContract
import com.calvinor.android.provider.tables.ContentWidgetsTable
import com.calvinor.android.provider.tables.DocumentsTable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Job 25 (background sync), a file list widget's documents written into CalviNorProvider. */
@RunWith(RobolectricTestRunner::class)
class WidgetFileListBatchTest {

    private val resolver = RuntimeEnvironment.getApplication().contentResolver

    /**
     * Builds a single-page response, since hasMore is false, whose documents have the given ids
     * and no files.
     */
    private fun files(vararg ids: String) =
        ApiWidgetFileListGetResponse(hasMore = false, items = ids.map { ApiLocalizedDocument(_id = it, documentFiles = emptyList()) })

    /**
     * Sorting by document_id makes the order alphabetical, which is why doc-kept comes before
     * doc-old in the expected lists.
     */
    private fun storedDocumentIds(): List<String> =
        resolver.query(DocumentsTable.rawUri(), arrayOf("document_id"), null, null, "document_id")!!.use { c ->
            (0 until c.count).map { c.moveToPosition(it); c.getString(0) }
        }

    /** A document the widget no longer lists is removed once nothing else refers to it. */
    @Test
    fun aDocumentDroppedFromTheWidgetIsRemoved() {
        // Registers the provider under the contract authority so that the resolver's insert and
        // query calls reach it. This has to happen before the first insert.
        Robolectric.setupContentProvider(CalviNorProvider::class.java, ProviderContract.authority)
        // The widget row of type FILES, on content page-1, is in place before any batch runs. The
        // batch is then applied for that same content id and widget id.
        resolver.insert(ContentWidgetsTable.contentWidgetsUri, ContentValues().apply {
            put("content_widget_id", "w-files")
            put("content_widget_content_id", "page-1")
            put("content_widget_position", 0)
            put("content_widget_type", ApiComponent.WidgetType.FILES.matcher)
        })
        val batch = WidgetFileListBatch(resolver)

        // The first list stores both documents.
        batch.applyBatch(files("doc-old", "doc-kept"), "page-1", "w-files")
        assertEquals(listOf("doc-kept", "doc-old"), storedDocumentIds())

        // The second list drops doc-old, and since no other row refers to it, its document row is
        // deleted while doc-kept stays.
        batch.applyBatch(files("doc-kept"), "page-1", "w-files")
        assertEquals(listOf("doc-kept"), storedDocumentIds())
    }
}
