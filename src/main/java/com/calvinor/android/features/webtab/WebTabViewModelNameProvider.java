package com.calvinor.android.features.webtab;

public final class WebTabViewModelNameProvider {
    public static String provideViewModelClassName () {
        String className = WebTabViewModelNames.getViewModelClassName();
        // Rejects a null name before it is provided.
        dagger.internal.Preconditions.checkNotNullFromProvides(className);
        return className;
    }
}
