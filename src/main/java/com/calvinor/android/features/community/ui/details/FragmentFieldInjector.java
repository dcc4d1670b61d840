/*
 * Sets a CommunityAboutFragment's languageProvider, so that field must stay package-visible.
 */
package com.calvinor.android.features.community.ui.details;

import com.calvinor.android.util.LanguageProvider;

public final class FragmentFieldInjector {
  public static void injectField(
      CommunityAboutFragment instance, LanguageProvider languageProvider) {
    instance.languageProvider = languageProvider;
  }
}
