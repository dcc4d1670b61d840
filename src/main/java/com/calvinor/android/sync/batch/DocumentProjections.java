/*
 * Holds fixed column lists for document-related provider queries and hands them out through static
 * getters.
 */
package com.calvinor.android.sync.batch;

public final class DocumentProjections {
    private static final String[] documentIdProjection = {"document_id"};
    private static final String[] contentWidgetItemProjection = {
            "content_widget_widget_item__content_widget_content_id",
            "content_widget_widget_item__content_widget_id",
            "content_widget_widget_item__position",
            "content_widget_widget_item__widget_item_id"
    };
    private static final String[] commentDocumentProjection = {
            "comment_comment_document__document_id"
    };
    private static final String[] postDocumentProjection = {
            "post_post_document__document_id"
    };
    private static final String[] widgetItemIdProjection = {
            "content_widget_widget_item__widget_item_id"
    };

    /**
     * Each getter returns the stored array itself, not a copy. A caller that writes into the array
     * changes the columns that every later caller receives, for all five getters alike.
     */
    public static final String[] commentDocumentColumns() {
        return commentDocumentProjection;
    }

    public static final String[] contentWidgetItemColumns() {
        return contentWidgetItemProjection;
    }

    public static final String[] documentIdColumns() {
        return documentIdProjection;
    }

    public static final String[] postDocumentColumns() {
        return postDocumentProjection;
    }

    public static final String[] widgetItemIdColumns() {
        return widgetItemIdProjection;
    }
}
