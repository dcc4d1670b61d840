/*
 * Each static method assigns one dependency, the mobile configuration repository or the language
 * provider, straight to the matching package-visible field of a StreamListActivity.
 */
package com.calvinor.android.features.content;

import com.calvinor.android.util.LanguageProvider;

/** Sets the injected fields of a {@link StreamListActivity}. */
public final class StreamListActivityMembersInjector {
  public static void injectMobileConfigurationUseCase(StreamListActivity instance,
      com.calvinor.android.features.base.configuration.MobileConfigurationRepository mobileConfigurationUseCase) {
    instance.mobileConfigurationUseCase = mobileConfigurationUseCase;
  }

  public static void injectLanguageProvider(StreamListActivity instance, LanguageProvider languageProvider) {
    instance.languageProvider = languageProvider;
  }
}
