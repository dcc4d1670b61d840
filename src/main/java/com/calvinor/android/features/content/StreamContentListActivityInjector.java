/*
 * Declares one method that injects into a StreamContentListActivity instance.
 */
package com.calvinor.android.features.content;

public interface StreamContentListActivityInjector {
    void inject(StreamContentListActivity activity);
}
