package com.calvinor.android.features.content;

/**
 * Component that fills the injected fields of StreamListActivity.
 */
public interface StreamListActivityComponent {
    void inject(StreamListActivity a);
}
