package com.calvinor.android.features.community.ui.feed.di;

import android.content.Context;

import com.calvinor.android.api.RestApiService;
import com.calvinor.android.common2.UserNameFormatter;
import com.calvinor.android.features.authentication.login.SocialNetworkViewModel;
import com.calvinor.android.util.LanguageProvider;

import dagger.internal.Preconditions;

public final class FeedPageSourceProvider implements javax.inject.Provider {
    private final FeedModule feedModule;
    private final javax.inject.Provider<Context> context;
    private final javax.inject.Provider<RestApiService> apiService;
    private final javax.inject.Provider<SocialNetworkViewModel> socialNetworkViewModel;
    private final javax.inject.Provider<UserNameFormatter> userNameFormatter;
    private final javax.inject.Provider<LanguageProvider> languageProvider;

    public FeedPageSourceProvider(FeedModule feedModule, javax.inject.Provider<Context> context, javax.inject.Provider<RestApiService> apiService, javax.inject.Provider<SocialNetworkViewModel> socialNetworkViewModel, javax.inject.Provider<UserNameFormatter> userNameFormatter, javax.inject.Provider<LanguageProvider> languageProvider) {
        this.feedModule = feedModule;
        this.context = context;
        this.apiService = apiService;
        this.socialNetworkViewModel = socialNetworkViewModel;
        this.userNameFormatter = userNameFormatter;
        this.languageProvider = languageProvider;
    }

    @Override
    public com.calvinor.android.features.community.ui.feed.contracts.FeedPageSource get() {
        return provide(feedModule, context.get(), apiService.get(), socialNetworkViewModel.get(), userNameFormatter.get(), languageProvider.get());
    }

    /**
     * Static factory. All five collaborators are passed unchanged to the module's remote data
     * source builder, and the module decides how they are used.
     */
    public static com.calvinor.android.features.community.ui.feed.contracts.FeedPageSource provide(FeedModule feedModule, Context context, RestApiService apiService, SocialNetworkViewModel socialNetworkViewModel, UserNameFormatter userNameFormatter, LanguageProvider languageProvider) {
        com.calvinor.android.features.community.ui.feed.contracts.FeedPageSource feedPageSource = feedModule.provideFeedRemoteDataSource(context, apiService, socialNetworkViewModel, userNameFormatter, languageProvider);
        Preconditions.checkNotNullFromProvides(feedPageSource);
        return (com.calvinor.android.features.community.ui.feed.contracts.FeedPageSource) feedPageSource;
    }
}
