/*
 * Dagger provider for the LanguageProvider that CoreModule's provideLocaleRepository builds from a
 * SocialNetworkViewModel, a LanguageStore and a LocaleProvider. get() resolves the three
 * dependencies from their providers and delegates to the static provideLocaleManager, which throws
 * instead of returning null.
 */
package com.calvinor.android.features.core.modules;

import com.calvinor.android.features.authentication.login.SocialNetworkViewModel;
import com.calvinor.android.features.preferredlang.store.LanguageStore;
import com.calvinor.android.util.LanguageProvider;
import com.calvinor.android.util.LocaleProvider;

public final class LocaleManagerFactory implements javax.inject.Provider<LanguageProvider> {
    private final CoreModule coreModule;
    private final javax.inject.Provider<SocialNetworkViewModel> socialNetworkViewModelProvider;
    private final javax.inject.Provider<LanguageStore> languageStoreProvider;
    private final javax.inject.Provider<LocaleProvider> localeProviderProvider;

    public LocaleManagerFactory(CoreModule coreModule, javax.inject.Provider<SocialNetworkViewModel> socialNetworkViewModelProvider, javax.inject.Provider<LanguageStore> languageStoreProvider, javax.inject.Provider<LocaleProvider> localeProviderProvider) {
        this.coreModule = coreModule;
        this.socialNetworkViewModelProvider = socialNetworkViewModelProvider;
        this.languageStoreProvider = languageStoreProvider;
        this.localeProviderProvider = localeProviderProvider;
    }

    @Override
    public LanguageProvider get() {
        // Dependencies are fetched in parameter order on each call; this factory caches nothing,
        // so scoping is left to the providers and the component.
        return provideLocaleManager(coreModule, socialNetworkViewModelProvider.get(), languageStoreProvider.get(), localeProviderProvider.get());
    }

    public static LanguageProvider provideLocaleManager(CoreModule coreModule, SocialNetworkViewModel socialNetworkViewModel, LanguageStore languageStore, LocaleProvider localeProvider) {
        LanguageProvider languageProvider = coreModule.provideLocaleRepository(socialNetworkViewModel, languageStore, localeProvider);
        // A null LanguageProvider from the module fails here with a NullPointerException.
        dagger.internal.Preconditions.checkNotNullFromProvides(languageProvider);
        return languageProvider;
    }
}
