/*
 * Exposes the SearchUserViewModel key both statically and as a javax.inject.Provider, so direct
 * callers and injection sites receive the identical string.
 */
package com.calvinor.android.features.user.directory;

import dagger.internal.Preconditions;

/**
 * Provides the SearchUserViewModel key after passing it through Preconditions.checkNotNullFromProvides.
 */
public final class SearchUserViewModelKeyProvider implements javax.inject.Provider<String> {
  public static String getKey() {
    String key = SearchUserViewModelKey.getKey();
    Preconditions.checkNotNullFromProvides(key);
    return key;
  }

  /**
   * Delegates to the static getKey, so the provider path applies the same null check.
   */
  @Override
  public String get() {
    return getKey();
  }
}
