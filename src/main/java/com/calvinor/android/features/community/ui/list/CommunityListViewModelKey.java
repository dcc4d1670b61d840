package com.calvinor.android.features.community.ui.list;

/**
 * Defines the key of {@link CommunityListViewModel}.
 */
public final class CommunityListViewModelKey {

    /**
     * @return The key of {@link CommunityListViewModel}.
     */
    public static String viewModelKey() {
        // This string must match the fully qualified class name used as the map key for the view
        // model binding.
        return "com.calvinor.android.features.community.ui.list.CommunityListViewModel";
    }
}
