package com.calvinor.android.features.search.paging;

import android.content.Context;

import com.calvinor.android.api.RestApiService;
import com.calvinor.android.features.authentication.login.AuthenticationRepository;
import com.calvinor.android.features.search.data.SearchFilterModule;
import com.calvinor.android.util.LanguageProvider;

import dagger.internal.Preconditions;

/**
 * Builds the legacy search service through the module, then passes it through
 * Preconditions.checkNotNullFromProvides. The service reads the signed-in user through the API
 * client's own authentication, so the repository and context are not used.
 */
public final class SearchResultsModule {
  public static SearchService provide(SearchFilterModule instance,
      AuthenticationRepository authenticationRepository, RestApiService restApiService, Context context,
      LanguageProvider languageProvider) {
    SearchService service = instance.provideSearchService(restApiService, languageProvider);
    Preconditions.checkNotNullFromProvides(service);
    return service;
  }
}
