/*
 * Injection contract that supplies a WidgetLinkListFragment's dependencies.
 */
package com.calvinor.android.features.content;

public interface WidgetLinkListComponent {
    void inject(WidgetLinkListFragment widgetLinkListFragment);
}
