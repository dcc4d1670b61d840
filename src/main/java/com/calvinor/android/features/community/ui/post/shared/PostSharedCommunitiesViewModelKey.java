package com.calvinor.android.features.community.ui.post.shared;

import dagger.internal.Preconditions;

/**
 * Provides the view model class name that is used as its key.
 */
public final class PostSharedCommunitiesViewModelKey implements javax.inject.Provider<String> {
    @Override
    public String get() {
        return getViewModelKey();
    }

    public static String getViewModelKey() {
        String key = PostSharedCommunitiesViewModelName.getViewModelClassName();
        // Fails with a NullPointerException if the name is ever null, instead of registering a
        // null key.
        Preconditions.checkNotNullFromProvides(key);
        return key;
    }
}
