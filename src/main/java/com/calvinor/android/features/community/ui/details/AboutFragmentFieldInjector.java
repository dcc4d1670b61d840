package com.calvinor.android.features.community.ui.details;

import com.calvinor.android.util.LanguageProvider;

/** Sets the injected fields of a {@link CommunityAboutFragment}. */
public final class AboutFragmentFieldInjector {
  public static void injectLanguageProvider(CommunityAboutFragment instance, LanguageProvider languageProvider) {
    instance.languageProvider = languageProvider;
  }
}
