/*
 * Injects dependencies into CommunityFilterTagFragment; FilterListBase casts its component to this
 * type.
 */
package com.calvinor.android.features.community.ui.filter;

public interface FilterPanelComponent {
    void inject(CommunityFilterTagFragment communityFilterListFragment);
}
