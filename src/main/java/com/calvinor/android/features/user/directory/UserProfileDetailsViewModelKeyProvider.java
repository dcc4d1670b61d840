/*
 * Supplies the UserProfileDetailsViewModel key statically and through javax.inject.Provider, so
 * injection and direct calls share one string.
 */
package com.calvinor.android.features.user.directory;

import dagger.internal.Preconditions;

/**
 * Provides the UserProfileDetailsViewModel key after passing it through Preconditions.checkNotNullFromProvides.
 */
public final class UserProfileDetailsViewModelKeyProvider implements javax.inject.Provider<String> {
  public static String getKey() {
    String key = UserProfileDetailsViewModelKey.getKey();
    Preconditions.checkNotNullFromProvides(key);
    return key;
  }

  /**
   * Routes through the static getKey so the provider applies the same null check.
   */
  @Override
  public String get() {
    return getKey();
  }
}
