/*
 * Declares start, stop and destroy callbacks for widgets to implement.
 */
package com.calvinor.android.features.content.widget;

public interface WidgetLifecycle {
    void onStart();

    void onStop();

    void onDestroy();

}
