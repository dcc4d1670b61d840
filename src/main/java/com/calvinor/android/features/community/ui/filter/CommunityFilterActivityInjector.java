/*
 * Injects dependencies into a CommunityFilterActivity; injectActivity reaches it by casting the
 * activity's component.
 */
package com.calvinor.android.features.community.ui.filter;

public interface CommunityFilterActivityInjector {
    void inject(CommunityFilterActivity communityFilterActivity);
}
