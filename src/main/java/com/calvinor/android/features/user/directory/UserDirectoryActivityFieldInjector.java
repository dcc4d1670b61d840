package com.calvinor.android.features.user.directory;

import com.calvinor.android.features.base.configuration.MobileConfigurationRepository;
import com.calvinor.android.util.LanguageProvider;

/**
 * Static setters that assign dependencies directly to the activity's fields.
 */
public final class UserDirectoryActivityFieldInjector {
  public static void setUtils(UserDirectoryActivity instance, LanguageProvider utils) {
    instance.languageProvider = utils;
  }

  /**
   * The navigator parameter is stored in the mobileConfigurationUseCase field.
   */
  public static void setNavigator(UserDirectoryActivity instance,
      MobileConfigurationRepository navigator) {
    instance.mobileConfigurationUseCase = navigator;
  }
}
