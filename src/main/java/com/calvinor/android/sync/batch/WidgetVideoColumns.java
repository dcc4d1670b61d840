/*
 * Holds the one-column widget_video_id projection; getColumns returns the same array instance on
 * every call.
 */
package com.calvinor.android.sync.batch;

public final class WidgetVideoColumns {

    // @formatter:off
    private static final String[] columns = {
            "widget_video_id"
    };
    // @formatter:on

    public static final String[] getColumns() {
        return columns;
    }
}
