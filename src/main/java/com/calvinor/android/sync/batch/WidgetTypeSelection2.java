/*
 * Builds a selection matching either of two content widget types, bound as two arguments.
 */
package com.calvinor.android.sync.batch;

public final class WidgetTypeSelection2 {

    public static String getWidgetTypeSelection() {
        return "content_widget_type = ? OR "
                + "content_widget_type = ?";
    }

}
