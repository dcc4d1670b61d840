package com.calvinor.android.features.content;

/**
 * Component that fills the injected fields of WidgetUserListActivity.
 */
public interface WidgetUserListActivityComponent {
    void inject(WidgetUserListActivity a);
}
