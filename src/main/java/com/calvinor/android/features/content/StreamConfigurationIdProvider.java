/*
 * Returns the view model name from ContentDetailsViewModelKeys as a plain string. It passes
 * through Dagger's provides-method null check, so a null value throws instead of being returned.
 */
package com.calvinor.android.features.content;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the stream configuration id string, checked by Preconditions.checkNotNullFromProvides.
 */
public final class StreamConfigurationIdProvider {
    public static String provideString() {
        String streamConfigurationId = ContentDetailsViewModelKeys.getViewModelName();
        Preconditions.checkNotNullFromProvides(streamConfigurationId);
        return streamConfigurationId;
    }
}
