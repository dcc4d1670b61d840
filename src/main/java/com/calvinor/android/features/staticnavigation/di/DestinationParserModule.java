package com.calvinor.android.features.staticnavigation.di;

import android.content.Context;

import com.calvinor.android.api.RestApiService;
import com.calvinor.android.features.staticnavigation.domain.DestinationParser;

import h.b.e_2;

/**
 * Supplies the destination parser that the module builds from the REST API service and the
 * application context.
 */
public final class DestinationParserModule implements k.a.a {
  public static DestinationParser provideDestinationParser(StaticNavigationModule instance,
      RestApiService restApi, Context applicationContext) {
    DestinationParser parser = instance.provideRemoteDataSource(restApi, applicationContext);
    // The result of provideRemoteDataSource is passed through e_2.d before it is handed out.
    e_2.d(parser);
    return parser;
  }
}
