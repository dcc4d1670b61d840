/*
 * Provides the CommunityFilterViewModel class-name key for injection; get calls the static
 * provide, which rejects a null value.
 */
package com.calvinor.android.features.community.ui.filter;

import dagger.internal.Preconditions;

public final class CommunityFilterViewModelKeyProvider implements javax.inject.Provider<String> {
    @Override
    public String get() {
        return provide();
    }

    public static String provide() {
        String className = CommunityFilterViewModelKey.getClassName();
        Preconditions.checkNotNullFromProvides(className);
        return className;
    }
}
