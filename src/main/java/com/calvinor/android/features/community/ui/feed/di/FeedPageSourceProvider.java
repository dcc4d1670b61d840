/*
 * Supplies a FeedPageSource for dependency injection by collecting five dependencies (a Context,
 * RestApiService, SocialNetworkViewModel, UserNameFormatter and LanguageProvider) and passing
 * them, with the held FeedModule, to provideFeedRemoteDataSource. Providers are kept unresolved in
 * the fields, so nothing is fetched at construction; get() resolves each of them on every call and
 * hands the values to the static provide, which can also be called directly with ready instances.
 */
package com.calvinor.android.features.community.ui.feed.di;

import android.content.Context;

import com.calvinor.android.api.RestApiService;
import com.calvinor.android.common2.UserNameFormatter;
import com.calvinor.android.features.authentication.login.SocialNetworkViewModel;
import com.calvinor.android.util.LanguageProvider;

import dagger.internal.Preconditions;

public final class FeedPageSourceProvider implements javax.inject.Provider<com.calvinor.android.features.community.ui.feed.contracts.FeedPageSource> {
    private final FeedModule feedModule;
    private final javax.inject.Provider<Context> contextProvider;
    private final javax.inject.Provider<RestApiService> apiServiceProvider;
    private final javax.inject.Provider<SocialNetworkViewModel> socialNetworkViewModelProvider;
    private final javax.inject.Provider<UserNameFormatter> userNameFormatterProvider;
    private final javax.inject.Provider<LanguageProvider> languageProviderProvider;

    public FeedPageSourceProvider(FeedModule feedModule, javax.inject.Provider<Context> contextProvider, javax.inject.Provider<RestApiService> apiServiceProvider, javax.inject.Provider<SocialNetworkViewModel> socialNetworkViewModelProvider, javax.inject.Provider<UserNameFormatter> userNameFormatterProvider, javax.inject.Provider<LanguageProvider> languageProviderProvider) {
        this.feedModule = feedModule;
        this.contextProvider = contextProvider;
        this.apiServiceProvider = apiServiceProvider;
        this.socialNetworkViewModelProvider = socialNetworkViewModelProvider;
        this.userNameFormatterProvider = userNameFormatterProvider;
        this.languageProviderProvider = languageProviderProvider;
    }

    @Override
    public com.calvinor.android.features.community.ui.feed.contracts.FeedPageSource get() {
        // Resolves the providers in the same order as provide's parameters; if any provider
        // throws, the module method is never reached.
        return provide(feedModule, contextProvider.get(), apiServiceProvider.get(), socialNetworkViewModelProvider.get(), userNameFormatterProvider.get(), languageProviderProvider.get());
    }

    public static com.calvinor.android.features.community.ui.feed.contracts.FeedPageSource provide(FeedModule feedModule, Context context, RestApiService apiService, SocialNetworkViewModel socialNetworkViewModel, UserNameFormatter userNameFormatter, LanguageProvider languageProvider) {
        com.calvinor.android.features.community.ui.feed.contracts.FeedPageSource feedPageSource = feedModule.provideFeedRemoteDataSource(context, apiService, socialNetworkViewModel, userNameFormatter, languageProvider);
        // Throws NullPointerException when the module returns null, so a missing page source fails
        // here rather than at its first use.
        Preconditions.checkNotNullFromProvides(feedPageSource);
        return feedPageSource;
    }
}
