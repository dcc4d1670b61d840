package com.calvinor.android.features.community.ui.list;

/**
 * Component interface for injections into {@link CommunityListActivity}.
 */
public interface CommunityListInjector {
    /**
     * Called once per activity instance from the generated base class, before super.onCreate runs.
     */
    void injectCommunityList(CommunityListActivity feature);
}
