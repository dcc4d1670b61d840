/*
 * Injection contract that fills the fields of a SearchUserFragment.
 */
package com.calvinor.android.features.user.directory;

public interface UserSearchFragmentInjector {
  public abstract void injectUserSearchFragment(SearchUserFragment fragment);
}
