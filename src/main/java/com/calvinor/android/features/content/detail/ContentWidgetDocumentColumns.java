/*
 * Holds a fixed list of column names for a document item inside a content widget. The list opens
 * with the same eight widget and item columns as the other widget column classes in this package,
 * followed by the document-specific ones. getColumns hands out the one static array.
 */
package com.calvinor.android.features.content.detail;

/**
 * Contains the document columns from ContentWidgetItem table.
 */
public final class ContentWidgetDocumentColumns {

    private static final String[] COLUMNS = {
            "content_widget_id",
            "content_widget_content_id",
            "content_widget_position",
            "content_widget_title",
            "content_widget_specific_data",
            "content_widget_type",
            "content_widget_item_id",
            "content_widget_item_position",
            "content_widget_item_document_id",
            "content_widget_item__document_creation_date",
            "content_widget_item_document_description",
            "post_document_doc_path",
            "content_widget_item_document_instance_id",
            "content_widget_item_document_files",
            "content_widget_item_document_name",
            "content_widget_item_document_properties",
            "content_widget_item_document_provider",
            "content_widget_item_document_sync_insert_state",
            "content_widget_item_document_thumbnail",
    };

    /**
     * Returns the shared array itself, not a copy, so a caller that writes into it changes the
     * list seen by every later caller.
     */
    public static final String[] getColumns() { return COLUMNS; }

}
