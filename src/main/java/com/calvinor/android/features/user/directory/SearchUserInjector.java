/*
 * Injection contract that fills the fields of a SearchUserActivity.
 */
package com.calvinor.android.features.user.directory;

public interface SearchUserInjector {
  public abstract void injectSearchUserActivity(SearchUserActivity activity);
}
