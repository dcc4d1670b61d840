package com.calvinor.android.features.community.ui.filter;

public interface FilterPanelComponent {
    void inject(CommunityFilterFragment3 communityFilterListFragment);
}
