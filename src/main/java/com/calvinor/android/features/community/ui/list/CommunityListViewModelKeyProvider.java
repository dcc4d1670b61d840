package com.calvinor.android.features.community.ui.list;

/**
 * Look at {@link CommunityListViewModelKey} doc.
 */
public final class CommunityListViewModelKeyProvider implements k.a.a {

    /**
     * @return The key of {@link CommunityListViewModel}, checked to be non-null.
     */
    public static String viewModelKey() {
        // The check throws if the key is null, so callers never receive null.
        String key = CommunityListViewModelKey.viewModelKey();
        h.b.e_2.d(key);
        return key;
    }
}
