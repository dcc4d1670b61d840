/*
 * Injects WebTabFragment members; the fragment's generated Hilt component is cast to it.
 */
package com.calvinor.android.features.webtab;

public interface WebTabFragmentInjector {

    void injectFragment(WebTabFragment fragment);
}
