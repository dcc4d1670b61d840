package com.calvinor.android.features.community.ui.filter;

import h.b.e_2;

public final class CommunityFilterViewModelKeyProvider implements k.a.a {
    /**
     * Static provider returning the fixed class-name key.
     */
    public static String provide() {
        String className = CommunityFilterViewModelKey.getClassName();
        e_2.d(className);
        return (String) className;
    }
}
