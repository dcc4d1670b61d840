/*
 * Supplies the web tab ViewModel's fully qualified class name, through a static call or as a
 * Provider, and throws if the name is null.
 */
package com.calvinor.android.features.webtab;

public final class WebTabViewModelNameProvider implements javax.inject.Provider<String> {
    public static String provideViewModelClassName () {
        String className = WebTabViewModelNames.getViewModelClassName();
        dagger.internal.Preconditions.checkNotNullFromProvides(className);
        return className;
    }

    @Override
    public String get() {
        return provideViewModelClassName();
    }
}
