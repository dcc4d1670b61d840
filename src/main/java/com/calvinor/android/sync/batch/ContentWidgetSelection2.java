package com.calvinor.android.sync.batch;

/**
 * Holds the where clause used when querying content widget items by widget type.
 */
public final class ContentWidgetSelection2 {

    /**
     * Get a selection for table, widget type.
     *
     * @return the selection for query, including arguments placeholders.
     */
    public static String contentWidgetSelection() {
        // Two placeholders, so callers must pass exactly two type arguments.
        return "content_widget_type = ? OR content_widget_type = ?";
    }
}
