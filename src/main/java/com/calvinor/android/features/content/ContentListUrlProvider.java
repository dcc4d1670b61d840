/*
 * Returns the view model name from SaveContentCommentViewModelKeys. Dagger's provides-method null
 * check makes a null name throw instead of being returned.
 */
package com.calvinor.android.features.content;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies this string from SaveContentCommentViewModelKeys, checked by Preconditions.checkNotNullFromProvides.
 */
public final class ContentListUrlProvider {
    public static String provideString() {
        String provideString = SaveContentCommentViewModelKeys.getViewModelName();
        Preconditions.checkNotNullFromProvides(provideString);
        return provideString;
    }
}
