/*
 * Declares the one callback a component uses to inject a SharedCommunitiesListFragment.
 */
package com.calvinor.android.features.community.ui.post.shared;

public interface PostSharedCommunitiesFragmentInjector {
    void injectFragment(SharedCommunitiesListFragment _fragment);
}
