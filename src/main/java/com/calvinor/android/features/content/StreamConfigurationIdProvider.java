package com.calvinor.android.features.content;

import h.b.e_2;

import k.a.a;

/**
 * Supplies the stream configuration id string, checked by e_2.d.
 */
public final class StreamConfigurationIdProvider implements a {
    public static String provideString() {
        String streamConfigurationId = ContentDetailsViewModelKeys.getViewModelName();
        e_2.d(streamConfigurationId);
        return streamConfigurationId;
    }
}
