package com.calvinor.android.api;

import dagger.internal.Preconditions;
import java.util.List;
import retrofit2.CallAdapter;

/** Provides the Retrofit call adapter factories of {@link ApiModule}. */
public final class CallAdapterFactoriesProvider {
  public static List<CallAdapter.Factory> provide(ApiModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideCallAdapterFactories());
  }
}
