package com.calvinor.android.api;

import com.squareup.moshi.Moshi;
import dagger.internal.Preconditions;

/** Provides the Moshi instance of {@link ApiModule}. */
public final class MoshiFactory {
  public static Moshi provide(ApiModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideMoshi());
  }
}
