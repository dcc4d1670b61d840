/*
 * Declares one method that injects dependencies into a given WidgetUserListFragment.
 */
package com.calvinor.android.features.content;

public interface WidgetUserListFragmentComponent {
    void inject(WidgetUserListFragment f);
}
