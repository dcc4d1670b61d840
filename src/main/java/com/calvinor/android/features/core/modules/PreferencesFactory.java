/*
 * Dagger provider for the LocaleProvider that CoreModule creates with no dependencies; get()
 * simply calls the static providePreferences.
 */
package com.calvinor.android.features.core.modules;

import com.calvinor.android.util.LocaleProvider;

public final class PreferencesFactory implements javax.inject.Provider<LocaleProvider> {
    private final CoreModule coreModule;

    public PreferencesFactory(CoreModule coreModule) {
        this.coreModule = coreModule;
    }

    @Override
    public LocaleProvider get() {
        return providePreferences(coreModule);
    }

    public static LocaleProvider providePreferences(CoreModule coreModule) {
        LocaleProvider localeProvider = coreModule.provideLocaleProvider();
        // Throws if provideLocaleProvider returned null.
        dagger.internal.Preconditions.checkNotNullFromProvides(localeProvider);
        return localeProvider;
    }
}
