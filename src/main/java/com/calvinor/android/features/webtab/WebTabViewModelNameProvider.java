package com.calvinor.android.features.webtab;

public final class WebTabViewModelNameProvider implements k.a.a {
    public static String provideViewModelClassName () {
        String className = WebTabViewModelNames.getViewModelClassName();
        // Rejects a null name before it is provided.
        h.b.e_2.d(className);
        return className;
    }
}
