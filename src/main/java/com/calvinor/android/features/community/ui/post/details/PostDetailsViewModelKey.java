package com.calvinor.android.features.community.ui.post.details;

import dagger.internal.Preconditions;

/**
 * Provides the view model class name that is used as its key.
 */
public final class PostDetailsViewModelKey implements javax.inject.Provider<String> {
    @Override
    public String get() {
        return getViewModelKey();
    }

    /**
     * Fails with a NullPointerException if the name provider ever returns null, instead of
     * registering a null key.
     */
    public static String getViewModelKey() {
        String key = PostDetailsViewModelName.getViewModelClassName();
        Preconditions.checkNotNullFromProvides(key);
        return key;
    }
}
