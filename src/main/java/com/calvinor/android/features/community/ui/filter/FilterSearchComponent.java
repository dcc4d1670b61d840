/*
 * Injects dependencies into CommunityFilterFragment; FilterPanelBase casts its component to this
 * type.
 */
package com.calvinor.android.features.community.ui.filter;

public interface FilterSearchComponent {
    void inject(CommunityFilterFragment communityFilterFragment);
}
