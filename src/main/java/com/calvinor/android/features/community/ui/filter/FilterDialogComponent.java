/*
 * Injects dependencies into CommunityFilterNavigationFragment; FilterDialogBase casts its
 * component to this type.
 */
package com.calvinor.android.features.community.ui.filter;

public interface FilterDialogComponent {
    void inject(CommunityFilterNavigationFragment communityFilterDialogFragment);
}
