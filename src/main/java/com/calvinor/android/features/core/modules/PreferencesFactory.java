package com.calvinor.android.features.core.modules;

import com.calvinor.android.util.LocaleProvider;

public final class PreferencesFactory implements javax.inject.Provider {
    /**
     * Takes no inputs besides the module; the result passes the check call.
     */
    public static LocaleProvider providePreferences(CoreModule coreModule) {
        LocaleProvider provideLocaleProvider = coreModule.provideLocaleProvider();
        dagger.internal.Preconditions.checkNotNullFromProvides(provideLocaleProvider);
        return provideLocaleProvider;
    }
}
