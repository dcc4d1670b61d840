/*
 * Supplies the one-column list for iframe widget queries through a getter that returns the shared
 * array.
 */
package com.calvinor.android.sync.batch;

public final class WidgetIframeProjections {
    private static final String[] widgetIframeProjection = {"widget_iframe_id"};

    public static final String[] widgetIframeColumns() {
        return widgetIframeProjection;
    }
}
