/*
 * A Dagger provider for CommunityListRequests. get() reads the REST service, application Context,
 * SocialNetworkViewModel, LanguageProvider and UserNameFormatter from their providers and passes
 * them to the static create, which has CommunityDataModule build the remote data source. Nothing
 * is kept between calls, so each get() builds through the module again.
 */
package com.calvinor.android.features.community.di;

import android.content.Context;

import com.calvinor.android.api.RestApiService;
import com.calvinor.android.common2.UserNameFormatter;
import com.calvinor.android.features.authentication.login.SocialNetworkViewModel;
import com.calvinor.android.features.community.interactor.CommunityListRequests;
import com.calvinor.android.util.LanguageProvider;

public final class FeedListFactory implements javax.inject.Provider<CommunityListRequests> {
  private final CommunityDataModule module;
  private final javax.inject.Provider<RestApiService> restApiProvider;
  private final javax.inject.Provider<Context> appContextProvider;
  private final javax.inject.Provider<SocialNetworkViewModel> socialNetworkViewModelProvider;
  private final javax.inject.Provider<LanguageProvider> languageProvider;
  private final javax.inject.Provider<UserNameFormatter> userNameFormatterProvider;

  public FeedListFactory(CommunityDataModule module, javax.inject.Provider<RestApiService> restApiProvider, javax.inject.Provider<Context> appContextProvider, javax.inject.Provider<SocialNetworkViewModel> socialNetworkViewModelProvider, javax.inject.Provider<LanguageProvider> languageProvider, javax.inject.Provider<UserNameFormatter> userNameFormatterProvider) {
    this.module = module;
    this.restApiProvider = restApiProvider;
    this.appContextProvider = appContextProvider;
    this.socialNetworkViewModelProvider = socialNetworkViewModelProvider;
    this.languageProvider = languageProvider;
    this.userNameFormatterProvider = userNameFormatterProvider;
  }

  @Override
  public CommunityListRequests get() {
    // The providers are read in the same order as create's parameters. Each one is asked again on
    // every call, so any scoping comes only from the providers themselves.
    return create(module, restApiProvider.get(), appContextProvider.get(), socialNetworkViewModelProvider.get(), languageProvider.get(), userNameFormatterProvider.get());
  }


  /**
   * Hands all five dependencies unchanged to createRemoteDataSource. A null result makes the
   * Dagger check throw NullPointerException, so callers never receive null from here.
   */
  public static CommunityListRequests create(CommunityDataModule module, RestApiService restApi,
      Context appContext, SocialNetworkViewModel socialNetworkViewModel,
      LanguageProvider language, UserNameFormatter userNameFormatter) {
    CommunityListRequests remoteDataSource = module
        .createRemoteDataSource(restApi, appContext, socialNetworkViewModel, language, userNameFormatter);
    // The module's result goes through dagger.internal.Preconditions.checkNotNullFromProvides before it is returned.
    dagger.internal.Preconditions.checkNotNullFromProvides(remoteDataSource);
    return remoteDataSource;
  }
}
