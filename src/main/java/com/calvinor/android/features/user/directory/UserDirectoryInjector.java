/*
 * Injection contract that fills the fields of a UserDirectoryActivity.
 */
package com.calvinor.android.features.user.directory;

public interface UserDirectoryInjector {
  public abstract void injectUserDirectoryActivity(UserDirectoryActivity activity);
}
