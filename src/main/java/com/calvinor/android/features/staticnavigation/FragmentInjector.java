package com.calvinor.android.features.staticnavigation;

/**
 * Receives the injection for StaticNavigationDocumentListFragment, called once from inject.
 */
public interface FragmentInjector {

    void injectFragment(StaticNavigationDocumentListFragment receiver);

}
