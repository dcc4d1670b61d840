/*
 * Offers the UserDirectoryViewModel key both as a static call and as a javax.inject.Provider, so
 * either route gets the same string.
 */
package com.calvinor.android.features.user.directory;

import dagger.internal.Preconditions;

/**
 * Provides the UserDirectoryViewModel key after passing it through Preconditions.checkNotNullFromProvides.
 */
public final class UserDirectoryViewModelKeyProvider implements javax.inject.Provider<String> {
  public static String getKey() {
    String key = UserDirectoryViewModelKey.getKey();
    Preconditions.checkNotNullFromProvides(key);
    return key;
  }

  /**
   * Shares the static path, so both callers pass through the same null check.
   */
  @Override
  public String get() {
    return getKey();
  }
}
