package com.calvinor.android.features.attachment;

/**
 * Injects the dependencies of WidgetFileListActivity.
 */
public interface WidgetFileListInjector {
    void inject(WidgetFileListActivity activity);
}
