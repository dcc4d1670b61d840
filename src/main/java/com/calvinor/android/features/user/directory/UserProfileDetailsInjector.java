/*
 * Injection contract that fills the fields of a UserProfileDetailsActivity.
 */
package com.calvinor.android.features.user.directory;

public interface UserProfileDetailsInjector {
  public abstract void injectProfileDetails(UserProfileDetailsActivity activity);
}
