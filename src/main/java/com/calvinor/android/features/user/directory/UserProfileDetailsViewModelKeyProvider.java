package com.calvinor.android.features.user.directory;

import dagger.internal.Preconditions;

/**
 * Provides the UserProfileDetailsViewModel key after passing it through Preconditions.checkNotNullFromProvides.
 */
public final class UserProfileDetailsViewModelKeyProvider {
  public static String getKey() {
    String key = UserProfileDetailsViewModelKey.getKey();
    Preconditions.checkNotNullFromProvides(key);
    return key;
  }
}
