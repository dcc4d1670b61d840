/*
 * Contract for supplying the dependencies of an existing WidgetContentListFragment instance.
 */
package com.calvinor.android.features.content;

public interface WidgetContentListFragmentInjector {
  void injectMembers(WidgetContentListFragment instance);
}
