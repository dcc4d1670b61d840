package com.calvinor.android.features.staticnavigation;

/**
 * Receives the injection for StaticNavigationFragment, called once from inject.
 */
public interface FragmentInjector {

    void injectFragment(StaticNavigationFragment receiver);

}
