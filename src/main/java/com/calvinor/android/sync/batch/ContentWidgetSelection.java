package com.calvinor.android.sync.batch;

/**
 * Selection helper for content widgets.
 */
public final class ContentWidgetSelection {

    /**
     * Returns a selection that finds all widgets that are a file or an image gallery.
     *
     * @return the sql selection.
     */
    public static String contentWidgetTypeSelection() {
        // Takes exactly two arguments, one per widget type, given in the same order as the
        // placeholders.
        return "content_widget_type = ? OR content_widget_type = ?";
    }
}
