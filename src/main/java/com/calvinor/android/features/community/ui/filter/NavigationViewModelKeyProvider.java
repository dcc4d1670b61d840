package com.calvinor.android.features.community.ui.filter;

import h.b.e_2;

public final class NavigationViewModelKeyProvider implements k.a.a {
    /**
     * Static provider returning the fixed class-name key.
     */
    public static String provide() {
        String className = NavigationViewModelKey.getClassName();
        e_2.d(className);
        return (String) className;
    }
}
