/*
 * Injection contract that fills the fields of a UserDirectoryFragment.
 */
package com.calvinor.android.features.user.directory;

public interface UserDirectoryFragmentInjector {
  public abstract void injectUserDirectoryFragment(UserDirectoryFragment fragment);
}
