/*
 * Injects WebTabActivity members; the activity's generated Hilt component is cast to it.
 */
package com.calvinor.android.features.webtab;

public interface WebTabActivityInjector {

    void injectActivity(WebTabActivity activity);
}
