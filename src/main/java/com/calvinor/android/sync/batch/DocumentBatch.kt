/*
 * Builds one list of content provider operations that brings the stored widget items and documents
 * of one widget in line with an API response. Subclasses supply the documents through
 * getDocuments. The three-argument applyBatch builds the list and passes it to the inherited
 * applyBatch. The list holds widget item inserts, updates and deletes first, then document
 * inserts, updates and deletes, each found by comparing rows read through the ContentResolver with
 * the response. The single-argument buildOperations throws, so callers must give the content and
 * widget ids.
 */
package com.calvinor.android.sync.batch

import android.content.ContentProviderOperation
import android.content.ContentResolver
import com.calvinor.android.common2.WidgetWidgetItem
import com.calvinor.android.cursor.CursorRowSet
import com.calvinor.android.cursor.CursorUtils
import com.calvinor.android.http.model.ApiComponent
import com.calvinor.android.http.model.ApiLocalizedDocument
import com.calvinor.android.http.model.response.ApiResponse
import com.calvinor.android.provider.converters.ContentOperations
import com.calvinor.android.provider.converters.ProviderOperations
import com.calvinor.android.provider.tables.CommentsCommentDocumentsTable
import com.calvinor.android.provider.tables.ContentWidgetsWidgetItemTable
import com.calvinor.android.provider.tables.DocumentsTable
import com.calvinor.android.provider.tables.PostsPostDocumentsTable

/**
 * Column projections for the loader queries below. Each loader reads its values by the same column
 * name it projects.
 */
private val COMMENT_DOCUMENT_ID_PROJECTION = arrayOf("comment_comment_document__document_id")

private val WIDGET_ITEM_PROJECTION = arrayOf(
	"content_widget_widget_item__content_widget_id",
	"content_widget_widget_item__position",
	"content_widget_widget_item__content_widget_content_id",
	"content_widget_widget_item__widget_item_id"
)

private val DOCUMENT_ID_PROJECTION = arrayOf("document_id")

private val POST_DOCUMENT_ID_PROJECTION = arrayOf("post_post_document__document_id")

private val WIDGET_ITEM_ID_PROJECTION = arrayOf("content_widget_widget_item__widget_item_id")

abstract class DocumentBatch<ResponseType: ApiResponse> (resolver: ContentResolver) : BaseBatchUpdate<ResponseType>(resolver) {

	// Returns the response's documents in display order, and each one's list index becomes its
	// widget item's position.
	abstract fun getDocuments(response: ResponseType): List<ApiLocalizedDocument>

	fun applyBatch(listResponse: ResponseType, contentId: String, widgetId: String) {
		this.applyBatch(this.buildOperations(listResponse, contentId, widgetId))
	}

	// Refuses the inherited single-argument entry point, because widget items can't be scoped
	// without a content id and a widget id.
	override fun buildOperations(response: ResponseType): List<ContentProviderOperation> =
		createBatchUnsupported(response)

	protected open fun createBatchUnsupported(response: ResponseType): Nothing = throw IllegalAccessError("createBatch(response: ResponseType) should not be called, use createBatch(response: ResponseType, contentId: String, String widgetId) instead")

	// Example: stored items [A, B] and response items [B, C] give an insert for C, an update for B
	// and a delete for A, with membership decided by WidgetWidgetItem equality. getDocuments is
	// called here and again inside buildWidgetItems.
	private fun buildOperations(response: ResponseType, contentId: String, widgetId: String): List<ContentProviderOperation> {
		val operations: MutableList<ContentProviderOperation> = ArrayList()

		val existingWidgetItems = this.loadWidgetItems(contentId, widgetId)
		val apiWidgetItems = this.buildWidgetItems(response, contentId, widgetId)

		// Handle new widget items
		apiWidgetItems.filterNot(existingWidgetItems::contains)
			.map { ContentOperations.insertOperation.apply(it) }
			.forEach(operations::add)

		// Handle widget items to update
		apiWidgetItems.filter(existingWidgetItems::contains)
			.map { ContentOperations.updateOperation.apply(it) }
			.forEach(operations::add)

		// Handle widget items to delete
		existingWidgetItems.filterNot(apiWidgetItems::contains)
			.map { ContentOperations.deleteOperation.apply(it) }
			.forEach(operations::add)

		// Holds the ids of all stored documents, not only this widget's, so a response document
		// whose id already exists anywhere gets an update instead of an insert.
		val ids: List<String> = this.loadDocumentIds()
		val apiDocuments = this.getDocuments(response)
		val apiDocumentIds: List<String> = apiDocuments.map(ApiLocalizedDocument::id)
		val commentsDocumentsIds: List<String> = this.loadCommentDocumentIds()
		val postsDocumentsIds: List<String> = this.loadPostDocumentIds()
		// Only widget items of other file and image gallery widgets count as references; this
		// widget's rows after the batch point only at api documents.
		val widgetItemsDocumentsIds: List<String> = this.loadOtherWidgetItemIds(contentId, widgetId)

		// Handle new documents
		apiDocuments.filterNot { ids.contains(it.id) }
			.map { ProviderOperations.LOCALIZED_DOCUMENT_INSERT.apply(it) }
			.forEach(operations::add)

		// Handle documents to update
		apiDocuments.filter { ids.contains(it.id) }
			.map { ProviderOperations.LOCALIZED_DOCUMENT_UPDATE.apply(it) }
			.forEach(operations::add)

		// Handle documents to delete that no api document, comment, post or widget item references
		ids.asSequence()
			.filterNot(apiDocumentIds::contains)
			.filterNot(commentsDocumentsIds::contains)
			.filterNot(postsDocumentsIds::contains)
			.filterNot(widgetItemsDocumentsIds::contains)
			.map { ProviderOperations.LOCALIZED_DOCUMENT_DELETE.apply(it) }
			.toList()
			.let { operations.addAll(it) }

		return operations
	}

	// Each loader returns an empty list when the query yields no cursor or no rows, and use closes
	// the cursor in every case.
	private fun loadDocumentIds(): List<String> = this.resolver.query(
		DocumentsTable.rawUri(),
		DOCUMENT_ID_PROJECTION,
		null,
		null,
		null
	)?.use { cursor-> if (CursorUtils.moveToFirst(cursor)) CursorRowSet.of(cursor)
		.asList(cursor.getColumnIndex("document_id")) else emptyList()
	} ?: emptyList()

	private fun loadCommentDocumentIds(): List<String> = this.resolver.query(
		CommentsCommentDocumentsTable.rawUri(),
		COMMENT_DOCUMENT_ID_PROJECTION,
		null,
		null,
		null
	)?.use { cursor -> if (CursorUtils.moveToFirst(cursor)) CursorRowSet.of(cursor)
		.asList(cursor.getColumnIndex("comment_comment_document__document_id")) else emptyList() } ?: emptyList()

	private fun loadPostDocumentIds(): List<String> = this.resolver.query(
		PostsPostDocumentsTable.rawUri(),
		POST_DOCUMENT_ID_PROJECTION,
		null,
		null,
		null
	)?.use { cursor -> if (CursorUtils.moveToFirst(cursor)) CursorRowSet.of(cursor)
		.asList(cursor.getColumnIndex("post_post_document__document_id")) else emptyList() } ?: emptyList()

	// Selects items of files and image gallery widgets but leaves out the pair being synced, so
	// the same content id with a different widget id still counts.
	private fun loadOtherWidgetItemIds(contentId: String, widgetId: String): List<String> = this.resolver.query(
		ContentWidgetsWidgetItemTable.contentWidgetsWidgetItemUri,
		WIDGET_ITEM_ID_PROJECTION,
		"(content_widget_type = ? OR content_widget_type = ?) AND NOT (content_widget_widget_item__content_widget_content_id = ? AND content_widget_widget_item__content_widget_id = ?)",
		arrayOf(ApiComponent.WidgetType.FILES.matcher, ApiComponent.WidgetType.IMAGE_GALLERY.matcher, contentId, widgetId),
		null
	)?.use { cursor -> if (CursorUtils.moveToFirst(cursor)) CursorRowSet.of(cursor)
		.asList(cursor.getColumnIndex("content_widget_widget_item__widget_item_id")) else emptyList() } ?: emptyList()

	// Reads this content and widget pair's rows, ordered by ascending position.
	private fun loadWidgetItems(contentId: String, widgetId: String): List<WidgetWidgetItem> = this.resolver.query(
				ContentWidgetsWidgetItemTable.rawUri(),
				WIDGET_ITEM_PROJECTION,
				"content_widget_widget_item__content_widget_content_id= ? AND content_widget_widget_item__content_widget_id = ?",
				arrayOf(contentId, widgetId),
				"content_widget_widget_item__position ASC")?.use {
				cursor -> if (CursorUtils.moveToFirst(cursor)) CursorRowSet.of(cursor).map { WidgetWidgetItem.fromCursor(it) } else emptyList()
	} ?: emptyList()

	// Example: three documents give items at positions 0, 1 and 2, each tied to contentId,
	// widgetId and that document's id.
	private fun buildWidgetItems(response: ResponseType, contentId: String, widgetId: String): List<WidgetWidgetItem> {
		val documents: List<ApiLocalizedDocument> = this.getDocuments(response)
		val widgetItems: MutableList<WidgetWidgetItem> = ArrayList(documents.size)

		for (index in documents.indices) {
			val document: ApiLocalizedDocument = documents[index]
			widgetItems.add(WidgetWidgetItem(contentId, index, widgetId, document.id))
		}

		return widgetItems
	}
}
