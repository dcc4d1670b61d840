/*
 * Static setters that store a LanguageProvider and a MobileConfigurationRepository straight into
 * the matching UserDirectoryActivity fields, with no null check. Those fields must therefore be
 * visible inside this package.
 */
package com.calvinor.android.features.user.directory;

import com.calvinor.android.features.base.configuration.MobileConfigurationRepository;
import com.calvinor.android.util.LanguageProvider;

public final class UserDirectoryActivityFieldInjector {
  public static void setLanguageProvider(UserDirectoryActivity instance, LanguageProvider languageProvider) {
    instance.languageProvider = languageProvider;
  }

  public static void setMobileConfigurationUseCase(UserDirectoryActivity instance,
      MobileConfigurationRepository mobileConfigurationUseCase) {
    instance.mobileConfigurationUseCase = mobileConfigurationUseCase;
  }
}
