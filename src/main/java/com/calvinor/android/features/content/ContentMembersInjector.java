/*
 * Contract for filling the dependencies of an existing ContentDetailsFragment.
 */
package com.calvinor.android.features.content;

public interface ContentMembersInjector {
  void injectMembers(ContentDetailsFragment instance);
}
