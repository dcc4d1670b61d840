package com.calvinor.android.features.core.modules;

import com.calvinor.android.util.LocaleProvider;

public final class PreferencesFactory implements k.a.a {
    /**
     * Takes no inputs besides the module; the result passes the check call.
     */
    public static LocaleProvider providePreferences(CoreModule coreModule) {
        LocaleProvider provideLocaleProvider = coreModule.provideLocaleProvider();
        h.b.e_2.d(provideLocaleProvider);
        return provideLocaleProvider;
    }
}
