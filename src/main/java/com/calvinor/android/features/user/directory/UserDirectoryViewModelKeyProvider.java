package com.calvinor.android.features.user.directory;

import h.b.e_2;

/**
 * Provides the UserDirectoryViewModel key after passing it through e_2.d.
 */
public final class UserDirectoryViewModelKeyProvider implements k.a.a {
  public static String getKey() {
    String key = UserDirectoryViewModelKey.getKey();
    e_2.d(key);
    return key;
  }
}
