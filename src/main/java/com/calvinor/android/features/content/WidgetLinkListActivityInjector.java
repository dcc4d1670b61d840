/*
 * Declares one method that injects into a WidgetLinkListActivity instance.
 */
package com.calvinor.android.features.content;

public interface WidgetLinkListActivityInjector {
    void inject(WidgetLinkListActivity activity);
}
