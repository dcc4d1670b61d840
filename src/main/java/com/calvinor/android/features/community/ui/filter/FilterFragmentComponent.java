/*
 * Injects dependencies into CommunityFilterPostTypeFragment; FilterFragmentBase casts its
 * component to this type.
 */
package com.calvinor.android.features.community.ui.filter;

public interface FilterFragmentComponent {
    void inject(CommunityFilterPostTypeFragment communityFilterPostTypeFragment);
}
