/*
 * Builds the DestinationParser for injection by asking the given StaticNavigationModule for its
 * remote data source, passing the REST service and application context through unchanged. The
 * static method keeps no state of its own.
 */
package com.calvinor.android.features.staticnavigation.di;

import android.content.Context;

import com.calvinor.android.api.RestApiService;
import com.calvinor.android.features.staticnavigation.domain.DestinationParser;

import dagger.internal.Preconditions;

public final class DestinationParserModule {
  public static DestinationParser provideDestinationParser(StaticNavigationModule instance,
      RestApiService restApi, Context applicationContext) {
    DestinationParser parser = instance.provideRemoteDataSource(restApi, applicationContext);
    // The result of provideRemoteDataSource is passed through Preconditions.checkNotNullFromProvides before it is handed out.
    Preconditions.checkNotNullFromProvides(parser);
    return parser;
  }
}
