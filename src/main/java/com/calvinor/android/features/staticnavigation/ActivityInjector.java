/*
 * Single-method hook that injects dependencies into a StaticNavigationDocumentListActivity.
 */
package com.calvinor.android.features.staticnavigation;

public interface ActivityInjector {

    void injectActivity(StaticNavigationDocumentListActivity receiver);
}
