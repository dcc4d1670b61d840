/*
 * Injection contract that fills the fields of a UserProfileDetailsFragment.
 */
package com.calvinor.android.features.user.directory;

public interface UserItemInjector {
  public abstract void injectUserItem(UserProfileDetailsFragment fragment);
}
