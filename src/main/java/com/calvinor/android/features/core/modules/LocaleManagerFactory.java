package com.calvinor.android.features.core.modules;

import com.calvinor.android.features.authentication.login.SocialNetworkViewModel;
import com.calvinor.android.features.preferredlang.store.LanguageStore;
import com.calvinor.android.util.LanguageProvider;
import com.calvinor.android.util.LocaleProvider;

public final class LocaleManagerFactory implements javax.inject.Provider {
    /**
     * The three inputs go to the module in the same order they arrive here.
     */
    public static LanguageProvider provideLocaleManager(CoreModule coreModule, SocialNetworkViewModel socialNetworkViewModel, LanguageStore languageStore, LocaleProvider localeProvider) {
        LanguageProvider provideLocaleRepository = coreModule.provideLocaleRepository(socialNetworkViewModel, languageStore, localeProvider);
        dagger.internal.Preconditions.checkNotNullFromProvides(provideLocaleRepository);
        return provideLocaleRepository;
    }
}
