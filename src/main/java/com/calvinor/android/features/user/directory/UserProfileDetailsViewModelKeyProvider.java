package com.calvinor.android.features.user.directory;

import h.b.e_2;

/**
 * Provides the UserProfileDetailsViewModel key after passing it through e_2.d.
 */
public final class UserProfileDetailsViewModelKeyProvider implements k.a.a {
  public static String getKey() {
    String key = UserProfileDetailsViewModelKey.getKey();
    e_2.d(key);
    return key;
  }
}
