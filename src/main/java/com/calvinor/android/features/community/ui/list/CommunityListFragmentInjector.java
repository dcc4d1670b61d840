package com.calvinor.android.features.community.ui.list;

/**
 * Component interface for injections into {@link CommunityListFragment}.
 */
public interface CommunityListFragmentInjector {
    /**
     * The fragment must be attached before this runs, because the component comes from the
     * attached context.
     */
    void inject(CommunityListFragment feature);
}
