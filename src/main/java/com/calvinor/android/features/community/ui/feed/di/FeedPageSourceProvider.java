package com.calvinor.android.features.community.ui.feed.di;

import android.content.Context;

import com.calvinor.android.api.RestApiService;
import com.calvinor.android.common2.UserNameFormatter;
import com.calvinor.android.features.authentication.login.SocialNetworkViewModel;
import com.calvinor.android.util.LanguageProvider;

import dagger.internal.Preconditions;

public final class FeedPageSourceProvider implements javax.inject.Provider {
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
