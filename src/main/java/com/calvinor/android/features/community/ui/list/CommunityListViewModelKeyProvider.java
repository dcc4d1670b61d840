package com.calvinor.android.features.community.ui.list;

/**
 * Look at {@link CommunityListViewModelKey} doc.
 */
public final class CommunityListViewModelKeyProvider implements javax.inject.Provider<String> {
    @Override
    public String get() {
        return viewModelKey();
    }

    /**
     * @return The key of {@link CommunityListViewModel}, checked to be non-null.
     */
    public static String viewModelKey() {
        // The check throws if the key is null, so callers never receive null.
        String key = CommunityListViewModelKey.viewModelKey();
        dagger.internal.Preconditions.checkNotNullFromProvides(key);
        return key;
    }
}
