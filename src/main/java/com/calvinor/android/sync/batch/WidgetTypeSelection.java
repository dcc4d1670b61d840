/*
 * Selection that matches either of two widget types; callers must bind exactly two arguments.
 */
package com.calvinor.android.sync.batch;

public final class WidgetTypeSelection {
    public static String widgetTypeSelection() {
        return "content_widget_type = ? OR content_widget_type = ?";
    }
}
