package com.calvinor.android.features.content;

import com.calvinor.android.util.LanguageProvider;

/** Sets the injected fields of a {@link StreamListActivity}. */
public final class StreamListActivityMembersInjector {
  public static void injectNavigator(StreamListActivity instance,
      com.calvinor.android.features.base.configuration.MobileConfigurationRepository mobileConfigurationUseCase) {
    instance.mobileConfigurationUseCase = mobileConfigurationUseCase;
  }

  public static void injectSettings(StreamListActivity instance, LanguageProvider languageProvider) {
    instance.languageProvider = languageProvider;
  }
}
