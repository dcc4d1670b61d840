/*
 * Contract for supplying the dependencies of an existing WidgetContentListActivity instance.
 */
package com.calvinor.android.features.content;

public interface WidgetContentListActivityInjector {
  void injectMembers(WidgetContentListActivity instance);
}
