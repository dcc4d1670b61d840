/*
 * Returns the module's list of Retrofit converter factories, built from the given Moshi.
 */
package com.calvinor.android.api;

import com.squareup.moshi.Moshi;
import dagger.internal.Preconditions;
import java.util.List;
import retrofit2.Converter;

/** Provides the Retrofit converter factories of {@link ApiModule}. */
public final class ConverterFactoriesProvider {
  public static List<Converter.Factory> provide(ApiModule instance, Moshi moshi) {
    // A null list throws NullPointerException; an empty list passes.
    return Preconditions.checkNotNullFromProvides(instance.provideConverterFactories(moshi));
  }
}
